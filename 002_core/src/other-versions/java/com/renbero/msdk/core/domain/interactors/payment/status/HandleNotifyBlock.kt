/*
 * Waits a fixed delay, asks the process repository to handle the notification, and passes only an
 * error response's exception to the interactor's onError; a success is ignored here.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

import com.renbero.msdk.core.base.Response
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class HandleNotifyBlock(interactor: PaymentStatusInteractor) {

    private val interactor: PaymentStatusInteractor
    init {
        this.interactor = interactor
    }

    suspend fun run() {
        // Give the payment a moment before asking the server to process the notification
        delay(PaymentStatusInteractor.THREEDS2_NOTIFICATION_TIMEOUT_DELAY_MS)
        val response = interactor.processRepository.processNotification()
        if (response is Response.Error) {
            // onError is called on the interactor's main dispatcher rather than on the caller's
            // context.
            withContext(this.interactor.mainDispatcher) {
                interactor.onError(response.exception)
            }
        }
    }

}
