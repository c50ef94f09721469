/*
 * Checks that the session still holds a payment, then hands the same callback to the status
 * interactor with an empty status request. onError turns any throwable into an ErrorCode and
 * message for the callback, so a missing payment is reported the same way as other errors.
 */
package com.renbero.msdk.core.domain.interactors.payment.restore

import co.touchlab.stately.concurrency.value
import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.base.exceptions.PaymentNotFoundException
import com.renbero.msdk.core.data.repository.session.SessionRepository
import com.renbero.msdk.core.domain.interactors.base.BaseInteractor
import com.renbero.msdk.core.domain.interactors.payment.status.PaymentStatusDelegate
import com.renbero.msdk.core.domain.interactors.payment.status.PaymentStatusInteractor
import com.renbero.msdk.core.domain.interactors.payment.status.PaymentStatusRequest
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Resumes the status handling (polling, 3-D Secure, clarification) of the payment that init
 * returned and stored in the session.
 */
internal class PaymentRestoreInteractor(
    private val paymentStatusInteractor: PaymentStatusInteractor,
    private val sessionRepository: SessionRepository,
    bgDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : BaseInteractor<RestorePaymentRequest, PaymentStatusDelegate>(bgDispatcher, mainDispatcher) {

    override suspend fun run(request: RestorePaymentRequest, callback: PaymentStatusDelegate?) {
        // The stored payment is used only as a guard and is not passed on.
        sessionRepository.getPayment() ?: throw PaymentNotFoundException("Payment to restore not found in session")
        // A null callback is passed through as is.
        paymentStatusInteractor.execute(PaymentStatusRequest(), callback)
    }

    override fun onError(error: Throwable) {
        // If the throwable has no message, toString() is used instead. With no callback set, the
        // error is dropped.
        _callback.value?.onError(ErrorCode.from(error), error.message ?: error.toString())
    }
}
