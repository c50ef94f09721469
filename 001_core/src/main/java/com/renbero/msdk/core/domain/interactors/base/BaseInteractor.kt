/*
 * Runs one request at a time for subclasses: execute stores the request and callback, cancels the
 * previous scope, then validates and calls the subclass's run on a fresh main-dispatcher scope.
 * Errors thrown in the launched block or reaching the exception handler go to onError, while
 * cancellation is swallowed. cancel stops the current scope and then clears stored state.
 */
package com.renbero.msdk.core.domain.interactors.base

import co.touchlab.stately.concurrency.value
import com.renbero.msdk.core.base.Cancellable
import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.base.exceptions.PaymentNotFoundException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseInteractor<R : Request, T>(
    internal val bgDispatcher: CoroutineDispatcher = Dispatchers.Default,
    internal val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : Cancellable {

    /**
     * Holds the scope of the latest execute call so the next call or cancel can stop it.
     */
    internal val _scope: AtomicReference<CoroutineScope?> = AtomicReference(null)

    internal val _request: AtomicReference<R?> = AtomicReference(null)
    internal val _callback: AtomicReference<T?> = AtomicReference(null)

    /**
     * Forwards exceptions that escape the launched coroutine to onError.
     */
    internal val _exceptionHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            this@BaseInteractor.onError(exception)
        }
    }

    fun execute(request: R, callback: T?) {
        this._callback.value = callback
        this._request.value = request

        // Cancel any work still running for a previous request
        this._scope.value?.coroutineContext?.cancel()
        this._scope.value = CoroutineScope(mainDispatcher + _exceptionHandler)
        this._scope.value?.launch {
            try {
                // An invalid request reports IllegalArgumentException and run is never called.
                if (!request.validate()) return@launch onError(IllegalArgumentException())
                run(request, callback)
            } catch (e: Throwable) {
                // Cancellation from a newer execute or from cancel is expected and not reported.
                if (e !is CancellationException) {
                    this@BaseInteractor.onError(e)
                }
            }
        }
    }

    override fun cancel() {
        _scope.value?.coroutineContext?.cancel()
        clear()
    }

    /**
     * Drops references only; running work is not cancelled and still holds its own request and
     * callback arguments.
     */
    fun clear() {
        this._scope.value = null
        this._callback.value = null
        this._request.value = null
    }

    @Throws(PaymentNotFoundException::class)
    internal abstract suspend fun run(request: R, callback: T?)

    internal abstract fun onError(error: Throwable)

    /**
     * Runs the block on the main dispatcher, whatever dispatcher the caller is on.
     */
    internal suspend inline fun executeCallback(crossinline block: () -> Any?) {
        withContext(mainDispatcher) { block() }
    }

}
