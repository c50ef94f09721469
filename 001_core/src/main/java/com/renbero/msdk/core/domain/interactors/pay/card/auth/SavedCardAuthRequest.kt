/*
 * Card auth request for a saved account, identified by its numeric account id together with a CVV.
 * It adds optional recipient info and customer fields.
 */
package com.renbero.msdk.core.domain.interactors.pay.card.auth

import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.interactors.pay.card.CardPayRequest

class SavedCardAuthRequest(
    val cvv: String,
    val accountId: Long
): CardPayRequest() {
    override var customerFields: List<CustomerFieldValue>? = null
    var recipientInfo: RecipientInfo? = null

    override fun validate(): Boolean {
        // An account id of 0 or below fails, as does a CVV of five or more characters; an empty
        // CVV still passes.
        return cvv.length < 5 && accountId > 0
    }
}
