/*
 * Sale request against a stored account, given by accountId and confirmed by CVV; recipient info
 * and customer fields are set after construction.
 */
package com.renbero.msdk.core.domain.interactors.pay.card.sale

import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.interactors.pay.card.CardPayRequest

class SavedCardSaleRequest(
    val cvv: String,
    val accountId: Long,
) : CardPayRequest() {

    var recipientInfo: RecipientInfo? = null
    override var customerFields: List<CustomerFieldValue>? = null

    override fun validate(): Boolean {
        // An empty CVV passes, but an accountId of 0 fails.
        return cvv.length < 5 && accountId > 0
    }
}
