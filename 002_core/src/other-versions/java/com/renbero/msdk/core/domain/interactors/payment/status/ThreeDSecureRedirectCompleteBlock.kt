/*
 * Notifies the interactor's current callback that the 3-D Secure redirect completed; if that
 * callback isn't a PaymentStatusDelegate, nothing happens.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

internal class ThreeDSecureRedirectCompleteBlock (interactor: PaymentStatusInteractor) {

    private val interactor: PaymentStatusInteractor
    init {
        this.interactor = interactor
    }

    suspend fun run() {
        (this.interactor._callback.value as? PaymentStatusDelegate?)?.onThreeDSecureRedirectComplete()
    }
}
