/*
 * Renders the APS payment method as an expandable list entry whose expanded part shows a
 * disclaimer and a pay button. Header, selection and expansion are handled by
 * ExpandablePaymentMethodItem, which receives the selection state and toggle callback unchanged.
 * The button reads amount and currency from the shared payment options and only reports a ShowAps
 * action to the caller.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method.expandable.ExpandablePaymentMethodItem
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.PaymentMethodAction
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.amountToCoins
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.button.PayButton

/**
 * The caller owns the selection state and updates it through onToggleSelection.
 */
@Composable
internal fun ApsPayItem(
    method: UIPaymentMethod.UIApsPaymentMethod,
    isOnlyOneMethodOnScreen: Boolean = false,
    isSelected: Boolean,
    onToggleSelection: () -> Unit,
    onActionClicked: (PaymentMethodAction) -> Unit,
) {

    ExpandablePaymentMethodItem(
        method = method,
        isExpanded = isSelected,
        onToggleExpanded = onToggleSelection,
        isOnlyOneMethodOnScreen = isOnlyOneMethodOnScreen,
        content = {
            Spacer(modifier = Modifier.size(10.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The disclaimer text is looked up by key through getStringOverride and tagged so
                // UI tests can find it.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("APS_PAYMENT_DISCLAIMER_TEXT"),
                    text = getStringOverride("aps_payment_disclaimer"),
                    textAlign = TextAlign.Start,
                    style = SDKTheme.typography.s14Normal
                )

                Spacer(modifier = Modifier.size(20.dp))

                // This needs a LocalPaymentOptions provider higher in the composition tree,
                // because both the amount and the currency come from its paymentInfo.
                val paymentOptions = LocalPaymentOptions.current

                // The button is always enabled and never shows loading, since it starts no work
                // itself. The currency is uppercased, so "usd" displays as "USD".
                PayButton(
                    modifier = Modifier.testTag("PAY_BUTTON"),
                    isEnabled = true,
                    text = getStringOverride("button_pay"),
                    amount = amountToCoins(paymentOptions.paymentInfo.paymentAmount),
                    currency = paymentOptions.paymentInfo.paymentCurrency.uppercase(),
                    isLoading = false,
                    onClick = remember(onActionClicked, method) {
                        {
                            // The enclosing remember is keyed on onActionClicked and method, so
                            // this click lambda is rebuilt only when either of them changes.
                            onActionClicked(PaymentMethodAction.ShowAps(method))
                        }
                    }
                )
            }
        },
        fallbackIcon = painterResource(SDKTheme.images.apsDefaultLogoResId)
    )
}
