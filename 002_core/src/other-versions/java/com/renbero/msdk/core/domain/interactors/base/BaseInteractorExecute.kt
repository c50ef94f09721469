package com.renbero.msdk.core.domain.interactors.base

import com.renbero.msdk.core.base.Request
import java.util.concurrent.CancellationException

/**
 * Validation or run failures, including Errors, go to the interactor's onError instead of
 * propagating to the caller.
 */
suspend fun <T: Request> BaseInteractor<T>.executeRequest(
    request: T, interactor: BaseInteractor<T>, callback: Callback<*>?
) {
    try {
        if (request.validate().not()){
            interactor.onError(IllegalArgumentException())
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
