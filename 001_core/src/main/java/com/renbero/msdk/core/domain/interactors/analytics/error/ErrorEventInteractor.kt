/*
 * Sends an error analytics event in the background and reports the outcome through an optional
 * delegate. execute copies each field of an ErrorEventRequest into an ErrorEvent and passes it to
 * AnalyticsRepository. It then maps the Response to onSuccess or onError. execute returns at once,
 * and the callback later runs on the coroutine's thread, not the caller's.
 */
package com.renbero.msdk.core.domain.interactors.analytics.error

import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.repository.analytics.AnalyticsRepository
import com.renbero.msdk.core.domain.entities.analytics.error.ErrorEvent

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ErrorEventInteractor internal constructor(private val repository: AnalyticsRepository) {

    @DelicateCoroutinesApi
    fun execute(request: ErrorEventRequest, callback: ErrorEventDelegate?) {
        // GlobalScope ties the send to no lifecycle, so it is not cancelled when the caller goes
        // away.
        GlobalScope.launch {
            val errorEvent = ErrorEvent(
                version = request.version,
                device = request.device,
                model = request.model,
                manufacturer = request.manufacturer,
                versionCode = request.versionCode,
                exceptionName = request.exceptionName,
                exceptionDescription = request.exceptionDescription,
                projectId = request.projectId,
                paymentId = request.paymentId,
                customerId = request.customerId,
                signature = request.signature
            )
            val response = repository.error(errorEvent)

            if (response is Response.Error) {
                val errorCode = ErrorCode.from(response.exception)
                // Falls back to toString() when the exception has no message, so onError always
                // gets a non-null string.
                val errorMessage = response.exception.message ?: response.exception.toString()
                // With a null callback the result is dropped without notice.
                callback?.onError(errorCode, errorMessage)
            }

            if (response is Response.Success) {
                callback?.onSuccess()
            }
        }
    }
}
