/*
 * Chooses the success view for the finished action and passes the host callbacks on to it.
 */
package com.renbero.msdk.ui.presentation.main.screens.result

import androidx.compose.runtime.Composable
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.presentation.main.screens.result.views.success.ResultSuccessContent
import com.renbero.msdk.ui.presentation.main.screens.result.views.success.ResultSuccessTokenizeContent

/** Tokenize ends with a dialog; every other action with the full success screen. */
@Composable
internal fun ResultSuccessScreen(
    actionType: SDKActionType,
    onCompletePayment: (Payment) -> Unit,
    onCancel: () -> Unit,
    onError: (ErrorResult, Boolean) -> Unit,
) {
    // The success views close with a Payment? while the host takes a Payment, so a null payment is
    // dropped here and onCompletePayment is not called for it.
    val onClose: (Payment?) -> Unit = { payment -> payment?.let(onCompletePayment) }
    if (actionType == SDKActionType.Tokenize) {
        ResultSuccessTokenizeContent(onClose = onClose, onError = onError)
    } else {
        // Both branches share the same wrapped onClose.
        ResultSuccessContent(actionType = actionType, onClose = onClose, onCancel = onCancel, onError = onError)
    }
}
