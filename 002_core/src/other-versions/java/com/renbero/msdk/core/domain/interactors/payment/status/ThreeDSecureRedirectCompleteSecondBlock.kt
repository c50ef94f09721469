/*
 * Behaves exactly like ThreeDSecureRedirectCompleteBlock: it calls onThreeDSecureRedirectComplete
 * only when the callback is a PaymentStatusDelegate.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

internal class ThreeDSecureRedirectCompleteSecondBlock (interactor: PaymentStatusInteractor) {

    private val interactor: PaymentStatusInteractor
    init {
        this.interactor = interactor
    }

    suspend fun run() {
        (this.interactor._callback.value as? PaymentStatusDelegate?)?.onThreeDSecureRedirectComplete()
    }

}
