/*
 * Apple Pay auth request. It carries the constructor token and optional recipient info and
 * customer fields, both null until set. Validation passes only when the token is non-empty.
 */
package com.renbero.msdk.core.domain.interactors.pay.applePay

import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue

class ApplePayAuthRequest(override val token: String): ApplePayRequest() {
    var recipientInfo: RecipientInfo? = null
    override var customerFields: List<CustomerFieldValue>? = null

    override fun validate(): Boolean {
        return token.isNotEmpty()
    }
}
