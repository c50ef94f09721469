/*
 * Shows the tokenization success result as one confirm dialog, with its title and button text
 * taken from string overrides and its color from the payment options. Confirming and dismissing do
 * the same thing: both pass the view model's current payment to onClose.
 */
package com.renbero.msdk.ui.presentation.main.screens.result.views.success

import androidx.compose.runtime.Composable
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.common.alertDialog.ConfirmAlertDialog

@Composable
internal fun ResultSuccessTokenizeContent(
    onClose: (payment: Payment?) -> Unit,
    onError: (error: ErrorResult, isCritical: Boolean) -> Unit,
) {
    val viewModel = LocalMainViewModel.current
    // Composing this screen throws IllegalStateException when the main view model holds no
    // payment, so it must be shown only after a payment exists.
    val payment = viewModel.payment ?: throw IllegalStateException("Not found payment in State")

    val paymentOptions = LocalPaymentOptions.current
    val textTitle = getStringOverride("title_result_succes_tokenize")
    val textOk = getStringOverride("button_ok")

    ConfirmAlertDialog(
        message = textTitle,
        onDismissRequest = { onClose(payment) },
        onConfirmButtonClick = { onClose(payment) },
        confirmButtonText = textOk,
        brandColor = paymentOptions.primaryBrandColor
    )
}
