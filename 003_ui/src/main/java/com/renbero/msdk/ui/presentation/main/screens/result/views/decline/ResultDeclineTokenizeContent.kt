package com.renbero.msdk.ui.presentation.main.screens.result.views.decline

import androidx.compose.runtime.Composable
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.localMainViewModel
import com.renbero.msdk.ui.localPaymentOptions
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.common.alertDialog.ConfirmAlertDialog

@Composable
internal fun ResultDeclineTokenizeContent(
    onClose: (Payment) -> Unit,
    onError: (ErrorResult, Boolean) -> Unit
) {
    val mainViewModel = localMainViewModel.current
    val payment = mainViewModel.payment ?: throw IllegalStateException("Not found payment in State")
    val paymentOptions = localPaymentOptions.current
    val title = getStringOverride("title_result_error_tokenize")
    val textOk = getStringOverride("button_ok")
    val brandColor = paymentOptions.brandColor

    ConfirmAlertDialog(
        title = title,
        onClose = { onClose(payment) },
        onOkPress = { onClose(payment) },
        okButtonText = textOk,
        borderColor = brandColor
    )
}
