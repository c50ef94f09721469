/*
 * Chooses the decline view for the finished action and passes the host callbacks on to it.
 */
package com.renbero.msdk.ui.presentation.main.screens.result

import androidx.compose.runtime.Composable
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.presentation.main.screens.result.views.decline.ResultDeclineContent
import com.renbero.msdk.ui.presentation.main.screens.result.views.decline.ResultDeclineTokenizeContent

/** Tokenize ends with a dialog; every other action with the full decline screen. */
@Composable
internal fun ResultDeclineScreen(
    actionType: SDKActionType,
    onCompletePayment: (Payment) -> Unit,
    onCancel: () -> Unit,
    onError: (ErrorResult, Boolean) -> Unit,
) {
    if (actionType == SDKActionType.Tokenize) {
        // The tokenize content gets no onCancel, so its only way out is onClose, which is wired
        // straight to onCompletePayment.
        ResultDeclineTokenizeContent(onClose = onCompletePayment, onError = onError)
    } else {
        // onCompletePayment is passed as onClose unchanged, unlike the success screen, which wraps
        // it so that a null payment is skipped.
        ResultDeclineContent(actionType = actionType, onClose = onCompletePayment, onCancel = onCancel, onError = onError)
    }
}
