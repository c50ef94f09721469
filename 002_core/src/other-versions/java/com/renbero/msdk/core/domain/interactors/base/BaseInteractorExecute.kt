/*
 * Runs a request on an interactor: validates it, then calls run with the callback, and sends any
 * failure except cancellation to onError.
 */
package com.renbero.msdk.core.domain.interactors.base

import com.renbero.msdk.core.base.Request
import java.util.concurrent.CancellationException

suspend fun <T: Request, C> BaseInteractor<T, C>.executeRequest(
    request: T, interactor: BaseInteractor<T, C>, callback: C?
) {
    try {
        if (request.validate().not()){
            // Invalid requests get an IllegalArgumentException and never reach run.
            return interactor.onError(IllegalArgumentException())
        }
        interactor.run(request, callback)
    } catch (ex: Throwable) {
        // Cancellation is not reported as an error
        when (ex) {
            is CancellationException -> {}
            else -> {
                interactor.onError(ex)
            }
        }
    }
}
