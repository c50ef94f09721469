/*
 * Sends the same redirect-complete notification again, and is a no-op when the callback is null.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

import co.touchlab.stately.concurrency.value

internal fun PaymentStatusInteractor.notifyThreeDSecureRedirectCompleteAgain() {
    _callback.value?.onThreeDSecureRedirectComplete()
}
