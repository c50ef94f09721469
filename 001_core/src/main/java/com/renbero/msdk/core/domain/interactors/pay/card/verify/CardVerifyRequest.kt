package com.renbero.msdk.core.domain.interactors.pay.card.verify

import com.renbero.msdk.core.domain.entities.CardDate
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.interactors.pay.card.CardPayRequest
import com.renbero.msdk.core.domain.interactors.pay.card.StoredCardType
import com.renbero.msdk.core.utils.extensions.inRangeOrTrue
import com.renbero.msdk.core.validators.custom.PanValidator
import kotlin.ranges.IntRange

/**
 * Card verify request
 * @param pan Payment card number
 * @param cardHolder Payment card holder
 * @param expiryDate Card expiration date
 * @param cvv The card verification value
 * @param storedCardType Type of stored card operation
 * @property customerFields List of the required customer fields depending on the transaction type and "init" API methods
 */
class CardVerifyRequest(
    val cvv: String,
    val pan: String,
    val expiryDate: CardDate,
    val cardHolder: String,
    val storedCardType: StoredCardType? = null
): CardPayRequest() {
    override var customerFields: List<CustomerFieldValue>? = null

    private val _panValidator = PanValidator()

    /**
     * Accepts a CVV of at most 4 characters, a PAN that passes PanValidator, a non-empty holder
     * name and positive expiry year and month. Month has no upper bound here. A stored card type
     * must have a value from 0 to 6 inclusive.
     */
    override fun validate(): Boolean {
        return cvv.length < 5 &&
            _panValidator.isValid(pan) &&
            (cardHolder.isNotEmpty()) &&
            (expiryDate.year > 0) &&
            (expiryDate.month > 0) &&
            // a missing stored card type is accepted
            storedCardType?.value.inRangeOrTrue(IntRange(0, 6))
    }
}
