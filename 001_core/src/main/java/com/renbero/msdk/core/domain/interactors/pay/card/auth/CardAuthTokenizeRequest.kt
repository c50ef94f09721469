/*
 * Card auth request that carries only a CVV, with optional recipient info and customer fields, and
 * no card data.
 */
package com.renbero.msdk.core.domain.interactors.pay.card.auth

import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.interactors.pay.card.CardPayRequest

class CardAuthTokenizeRequest(
    val cvv: String
): CardPayRequest() {
    override var customerFields: List<CustomerFieldValue>? = null
    var recipientInfo: RecipientInfo? = null

    /**
     * Only the CVV length is checked: up to four characters pass, including an empty string.
     */
    override fun validate(): Boolean {
        return cvv.length < 5
    }
}
