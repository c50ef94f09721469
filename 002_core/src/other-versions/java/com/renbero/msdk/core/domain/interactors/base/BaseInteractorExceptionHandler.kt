/*
 * Coroutine context element that passes uncaught coroutine exceptions to the given interactor's
 * onError; the key it registers under comes from the caller.
 */
package com.renbero.msdk.core.domain.interactors.base

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class BaseInteractorExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val interactor: BaseInteractor<*, *>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        interactor.onError(exception)
    }
}
