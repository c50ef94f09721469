/*
 * Captures the 3-D Secure page data and payment at construction, and on run hands the delegate a
 * ThreeDSecurePage built from the response, URL, return URL and page type. Nothing is sent unless
 * the interactor's callback is a PaymentStatusDelegate.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePage
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePageType

internal class Threeds2PageBlock(interactor: PaymentStatusInteractor, response: String, url: String, returnUrl: String, threeDSecurePageType: ThreeDSecurePageType, payment: Payment) {
    
    private val interactor: PaymentStatusInteractor;
    private val payment: Payment
    private val response: String
    private val returnUrl: String
    private val threeDSecurePageType: ThreeDSecurePageType
    private val url: String
    init {
        this.interactor = interactor
        this.response = response
        this.url = url
        this.returnUrl = returnUrl
        this.threeDSecurePageType = threeDSecurePageType
        this.payment = payment
    }

    /**
     * A null cascadingWithRedirect on the payment is reported as false, so the delegate gets a
     * plain true or false for cascading.
     */
    suspend fun run() {
        (this.interactor._callback.value as? PaymentStatusDelegate?)?.onThreeDSecure(
            page = ThreeDSecurePage(this.response, this.url, this.returnUrl, this.threeDSecurePageType),
            cascading = this.payment.cascadingWithRedirect ?: false,
            payment = this.payment
        )
    }

}
