package com.renbero.msdk.core.domain.interactors.pay.card.tokenize

import com.renbero.msdk.core.domain.entities.CardDate
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.interactors.pay.card.CardPayRequest
import com.renbero.msdk.core.validators.custom.PanValidator

/**
 * This class represents a request to tokenize a card using the PAN (Primary Account Number), expiry date, and card holder.
 * It extends the CardPayRequest class and implements the validation logic to ensure that the PAN is valid and the card holder, year, and month are provided.
 *
 * @property pan The PAN of the card to be tokenized.
 * @property expiryDate The expiry date of the card to be tokenized.
 * @property cardHolder The card holder of the card to be tokenized.
 */
class CardTokenizeRequest(
    val pan: String,
    val expiryDate: CardDate,
    val cardHolder: String,
) : CardPayRequest() {

    override var customerFields: List<CustomerFieldValue>? = null

    private val _panValidator = PanValidator()
    /**
     * No CVV is needed to tokenize. PanValidator must accept the PAN and the holder must be
     * non-empty. Year and month only need to be above zero, with no upper bound or expiry check
     * here.
     */
    override fun validate(): Boolean {
        return _panValidator.isValid(pan) && cardHolder.isNotEmpty() && expiryDate.year > 0 && expiryDate.month > 0
    }
}
