/*
 * Holds a failed response and, when run, passes its exception to the interactor's onError without
 * changing dispatcher.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

import com.renbero.msdk.core.base.Response

internal class Threeds2ErrorBlock(interactor: PaymentStatusInteractor, error: Response.Error) {

    private val interactor: PaymentStatusInteractor
    private val error: Response.Error
    init {
        this.interactor = interactor
        this.error = error
    }

    suspend fun run() {
        this.interactor.onError(this.error.exception)
    }
}
