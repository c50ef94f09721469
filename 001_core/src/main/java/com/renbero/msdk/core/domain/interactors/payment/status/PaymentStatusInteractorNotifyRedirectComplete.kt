/*
 * Notifies the current callback that the redirect completed, and does nothing when no callback is
 * set.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

import co.touchlab.stately.concurrency.value

internal fun PaymentStatusInteractor.notifyThreeDSecureRedirectComplete() {
    _callback.value?.onThreeDSecureRedirectComplete()
}
