/*
 * Extension intents for PaymentStatusInteractor that re-run checkStatus after a retry, a finished
 * 3-D Secure step, or a clarification send.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

import com.renbero.msdk.core.base.alsoIfError
import com.renbero.msdk.core.base.alsoIfSuccess
import com.renbero.msdk.core.base.exceptions.ClarificationFieldsException
import com.renbero.msdk.core.domain.entities.clarification.ClarificationFieldValue

internal suspend fun PaymentStatusInteractor.tryAgain() = checkStatus()

internal suspend fun PaymentStatusInteractor.threeDSecureHandled() {
    checkStatus()
}

internal suspend fun PaymentStatusInteractor.sendClarificationFields(fields: List<ClarificationFieldValue>) {
    // On failure this reports ClarificationFieldsException, using the error message or else the
    // exception text, and skips the status check.
    clarificationRepository.send(fields)
        .alsoIfError { onError(ClarificationFieldsException(it.message ?: it.exception.toString())) }
        .alsoIfSuccess { checkStatus() }
}
