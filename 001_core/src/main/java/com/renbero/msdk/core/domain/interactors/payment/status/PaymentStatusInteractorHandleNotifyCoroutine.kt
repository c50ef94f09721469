/*
 * After a fixed delay, asks the process repository to process the notification, and reports an
 * error response through onError.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

import com.renbero.msdk.core.base.Response
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun PaymentStatusInteractor.handleNotifyCoroutine() {
    delay(PaymentStatusInteractor.THREEDS2_NOTIFICATION_TIMEOUT_DELAY_MS)

    val processNotificationResponse = processRepository.processNotification()

    if (processNotificationResponse is Response.Error) {
        // Runs onError on mainDispatcher rather than in the calling coroutine's context.
        withContext(mainDispatcher) {
            onError(processNotificationResponse.exception)
        }
    }
}
