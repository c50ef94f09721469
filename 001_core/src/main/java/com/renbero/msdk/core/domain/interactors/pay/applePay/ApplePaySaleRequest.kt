/*
 * Apple Pay sale request with the same shape and check as the auth variant. It holds a token,
 * optional customer fields and recipient info, and is valid only with a non-empty token.
 */
package com.renbero.msdk.core.domain.interactors.pay.applePay

import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue

class ApplePaySaleRequest(override val token: String): ApplePayRequest() {
    override var customerFields: List<CustomerFieldValue>? = null
    var recipientInfo: RecipientInfo? = null

    override fun validate(): Boolean {
        return token.isNotEmpty()
    }
}
