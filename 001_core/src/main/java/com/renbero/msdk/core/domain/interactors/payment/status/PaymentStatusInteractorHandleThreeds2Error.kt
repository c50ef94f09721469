/*
 * Forwards the exception carried by an error response to the interactor's onError.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

import com.renbero.msdk.core.base.Response

internal fun PaymentStatusInteractor.handleThreeds2Error(error: Response.Error) {
    onError(error.exception)
}
