/*
 * Card sale request that carries only a CVV, with recipient info and customer fields set after
 * construction; validation checks the CVV alone.
 */
package com.renbero.msdk.core.domain.interactors.pay.card.sale

import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.interactors.pay.card.CardPayRequest

class CardSaleTokenizeRequest(
    val cvv: String,
) : CardPayRequest() {

    var recipientInfo: RecipientInfo? = null
    override var customerFields: List<CustomerFieldValue>? = null

    override fun validate(): Boolean {
        // Only the upper bound is checked, so an empty CVV passes while "12345" fails.
        return cvv.length < 5
    }
}
