/*
 * Shows the tokenization error result as a one-button confirmation dialog. The title and button
 * text come from string overrides, and the brand color comes from the payment options. Both
 * dismissing and confirming pass the current payment to onClose.
 */
package com.renbero.msdk.ui.presentation.main.screens.result.views.decline

import androidx.compose.runtime.Composable
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.common.alertDialog.ConfirmAlertDialog

@Composable
internal fun ResultDeclineTokenizeContent(
    onClose: (Payment) -> Unit,
    onError: (ErrorResult, Boolean) -> Unit
) {
    val mainViewModel = LocalMainViewModel.current
    // A missing payment throws during composition, so no dialog is ever shown without a payment
    // for onClose.
    val payment = mainViewModel.payment ?: throw IllegalStateException("Not found payment in State")
    val paymentOptions = LocalPaymentOptions.current
    val title = getStringOverride("title_result_error_tokenize")
    val textOk = getStringOverride("button_ok")
    val brandColor = paymentOptions.primaryBrandColor

    ConfirmAlertDialog(
        message = title,
        onDismissRequest = { onClose(payment) },
        onConfirmButtonClick = { onClose(payment) },
        confirmButtonText = textOk,
        brandColor = brandColor
    )
}
