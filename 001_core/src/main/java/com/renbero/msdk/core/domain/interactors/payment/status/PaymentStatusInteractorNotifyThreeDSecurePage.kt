/*
 * Wraps the response, url, return URL and page type in a ThreeDSecurePage and passes it, along
 * with the payment, to the current callback if one is set.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

import co.touchlab.stately.concurrency.value
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePage
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePageType

internal fun PaymentStatusInteractor.notifyThreeDSecurePage(
    response: String,
    url: String,
    returnUrl: String?,
    threeDSecurePageType: ThreeDSecurePageType,
    payment: Payment
) {
    _callback.value?.onThreeDSecure(
        ThreeDSecurePage(
            response,
            url,
            returnUrl,
            threeDSecurePageType
        ),
        payment.cascadingWithRedirect ?: false,
        payment
    )
}
