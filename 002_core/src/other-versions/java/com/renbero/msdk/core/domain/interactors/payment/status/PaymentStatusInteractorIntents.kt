/*
 * Extension functions give the payment status interactor its actions: a retry and a finished 3-D
 * Secure step both just re-run checkStatus. Clarification fields are sent first, and the status is
 * checked again only if the send succeeds.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.ClarificationFieldsException
import com.renbero.msdk.core.domain.entities.clarification.ClarificationFieldValue

suspend fun PaymentStatusInteractor.tryAgain() {
    checkStatus()
}

suspend fun PaymentStatusInteractor.threeDSecureHandled() {
    checkStatus()
}

suspend fun PaymentStatusInteractor.sendClarificationFields(
    fields: List<ClarificationFieldValue>,
) {
    val clarificationFieldsSendResponse =
        this.clarificationRepository.send(fields)
    when (clarificationFieldsSendResponse) {
        is Response.Error -> {
            // The response's message is used when present; when it is null, the exception's text
            // takes its place.
            onError(
                ClarificationFieldsException(
                    clarificationFieldsSendResponse.message ?:
                    clarificationFieldsSendResponse.exception.toString()
                )
            )
        }
    }
    when (clarificationFieldsSendResponse) {
        is Response.Success -> {
            checkStatus()
        }
    }
}
