/*
 * Apple Pay verify request. It holds the token and optional customer fields but no recipient info,
 * and needs a non-empty token to validate.
 */
package com.renbero.msdk.core.domain.interactors.pay.applePay

import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue

class ApplePayVerifyRequest(override val token: String): ApplePayRequest() {
    override var customerFields: List<CustomerFieldValue>? = null

    override fun validate(): Boolean {
        return token.isNotEmpty()
    }
}
