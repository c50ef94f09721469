/*
 * Renders the SBP QR payment method as an expandable list item whose body holds a disclaimer and a
 * pay button. The caller owns selection: it passes isSelected and gets notified through
 * onToggleSelection. The amount and currency come from the payment options in the composition.
 * Pressing pay does not pay directly; it reports a ShowSbpQR action to the caller.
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

@Composable
fun SbpPayItem(
    method: UIPaymentMethod.UISbpQrPaymentMethod,
    isOnlyOneMethodOnScreen: Boolean = false,
    isSelected: Boolean,
    onToggleSelection: () -> Unit,
    onActionClicked: (PaymentMethodAction) -> Unit,
) {
    // Read once per composition; both the button's amount and its currency label come from this
    // object's paymentInfo.
    val paymentOptions = LocalPaymentOptions.current

    // Expansion follows isSelected, so the disclaimer and button below appear only when the caller
    // marks this method as selected or shows it as the only method.
    ExpandablePaymentMethodItem(
        method = method,
        isExpanded = isSelected,
        onToggleExpanded = onToggleSelection,
        isOnlyOneMethodOnScreen = isOnlyOneMethodOnScreen,
        fallbackIcon = painterResource(SDKTheme.images.apsDefaultLogoResId),
    ) {
        Spacer(modifier = Modifier.size(10.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = getStringOverride("aps_payment_disclaimer"),
                modifier = Modifier.fillMaxWidth().testTag("APS_PAYMENT_DISCLAIMER_TEXT"),
                textAlign = TextAlign.Start,
                style = SDKTheme.typography.s14Normal,
            )

            Spacer(modifier = Modifier.size(20.dp))

            // The button is always enabled and never loading here, so it reflects no pending
            // state. The currency is uppercased, so "rub" is shown as "RUB".
            PayButton(
                modifier = Modifier.testTag("PAY_BUTTON"),
                isEnabled = true,
                text = getStringOverride("button_pay"),
                amount = amountToCoins(paymentOptions.paymentInfo.paymentAmount),
                currency = paymentOptions.paymentInfo.paymentCurrency.uppercase(),
                isLoading = false,
                onClick =
                    remember(onActionClicked, method) {
                        {
                            // The click lambda is remembered by onActionClicked and method and
                            // rebuilt only when either changes. The action carries the method
                            // itself, so the handler knows which QR method to show.
                            onActionClicked(
                                PaymentMethodAction.ShowSbpQR(method),
                            )
                        }
                    },
            )
        }
    }
}
