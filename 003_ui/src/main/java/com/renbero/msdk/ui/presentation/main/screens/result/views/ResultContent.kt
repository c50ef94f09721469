/*
 * Renders the card body of the payment result screen. It reads the payment options and view models
 * from composition locals and takes the payment from the main view model. If there is no payment,
 * it reports PAYMENT_NOT_FOUND through onError and draws nothing. Otherwise it stacks an optional
 * recurring block, the payment summary table and an optional table of completed fields inside one
 * padded, rounded card. The only local state is a flag, changed by the recurring table, that
 * decides whether a divider follows that table.
 */
package com.renbero.msdk.ui.presentation.main.screens.result.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalPaymentMethodsViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.table.RecurrentInfoTable
import com.renbero.msdk.ui.presentation.main.screens.result.views.table.CompleteFieldsTable
import com.renbero.msdk.ui.presentation.main.screens.result.views.table.PaymentInfoTable
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.theme.sohneBreitFamily
import com.renbero.msdk.ui.theme.defaults.SdkColorDefaults
import com.renbero.msdk.ui.utils.extensions.core.RecurrentTypeUI
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.utils.extensions.core.isShowRecurringUI
import com.renbero.msdk.ui.utils.extensions.core.typeUI
import com.renbero.msdk.ui.views.common.SDKDivider

@Composable
internal fun ResultContent(
    onError: (ErrorResult, Boolean) -> Unit,
) {
    val options = LocalPaymentOptions.current
    val mainViewModel = LocalMainViewModel.current
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current
    // Read from the view model's last state, not observed, so it holds whatever method was current
    // when this function last composed.
    val selectedMethod = paymentMethodsViewModel.lastState.currentMethod
    val payment = mainViewModel.payment
    // Null whenever payment is null; the null check comes later, which is why the safe call is
    // needed here.
    val extras = payment?.completeFields
    val recurrentInfo = options.recurrentInfo
    // Starts true and survives recomposition through remember; it only changes through
    // RecurrentInfoTable's isTableEmptyCallback.
    var isDividerShown by remember { mutableStateOf(true) }

    // Reported from an effect, so it is sent once and not on every recomposition.
    if (payment == null) {
        LaunchedEffect(Unit) { onError(ErrorResult(ErrorCode.PAYMENT_NOT_FOUND, "Not found payment in State"), true) }
        return
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = SDKTheme.colors.cardBackground,
                shape = SDKTheme.shapes.radius16
            )
            .padding(25.dp)
    ) {
        // All three conditions must hold; short-circuit evaluation keeps typeUI and
        // isShowRecurringUI from being called on a null recurrentInfo.
        if (recurrentInfo != null && recurrentInfo.typeUI() == RecurrentTypeUI.REGULAR && recurrentInfo.isShowRecurringUI()) {
            // A payment without a recurringId gets the failure message above the recurring table.
            if (payment.recurringId == null) {
                Text(
                    getStringOverride("recurring_fail"),
                    modifier = Modifier.fillMaxWidth(),
                    style = SDKTheme.typography.s14Normal.copy(
                        color = SDKTheme.colors.red,
                        textAlign = TextAlign.Center
                    ),
                    fontFamily = sohneBreitFamily
                )
                Spacer(modifier = Modifier.height(15.dp))
            }

            // Each state the table reports is stored inverted; for example, a reported true sets
            // isDividerShown to false, which drops the spacer, divider and spacer below.
            RecurrentInfoTable(
                actionType = options.actionType,
                paymentInfo = options.paymentInfo,
                recurrentInfo = recurrentInfo,
                labelTextStyle = SDKTheme.typography.s14Normal.copy(color = SdkColorDefaults.inputColor().textAdditional().value),
                valueTextStyle = SDKTheme.typography.s14Normal.copy(color = SDKTheme.colors.textPrimary),
                spaceBetweenItems = 15.dp,
                isTableEmptyCallback = { isDividerShown = !it }
            )
            if (isDividerShown) {
                Spacer(modifier = Modifier.height(15.dp))

                SDKDivider(
                    color = SDKTheme.colors.mediumGrey,
                    isDashed = false
                )

                Spacer(modifier = Modifier.height(15.dp))
            }
        }


        PaymentInfoTable(
            actionType = options.actionType,
            method = selectedMethod,
            paymentInfo = options.paymentInfo,
            payment = payment
        )

        // A null or empty list skips both the spacer and the table, so the card ends with no extra
        // 15 dp gap.
        if (extras != null && extras.isNotEmpty()) {
            Spacer(modifier = Modifier.height(15.dp))
            CompleteFieldsTable(
                completeFields = extras
            )
        }

    }
}
