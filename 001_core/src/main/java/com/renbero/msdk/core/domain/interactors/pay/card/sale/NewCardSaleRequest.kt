package com.renbero.msdk.core.domain.interactors.pay.card.sale

import com.renbero.msdk.core.domain.entities.CardDate
import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.interactors.pay.card.CardPayRequest
import com.renbero.msdk.core.domain.interactors.pay.card.StoredCardType
import com.renbero.msdk.core.utils.extensions.inRangeOrTrue
import com.renbero.msdk.core.validators.custom.PanValidator

/**
 * Data class representing a request for completing a card sale.
 *
 * @property cvv The CVV (Card Verification Value) of the card.
 * @property pan The PAN (Primary Account Number) of the card.
 * @property expiryDate The expiry date of the card.
 * @property cardHolder The card holder name.
 * @property saveCard Whether to save the card for future use.
 * @property storedCardType The stored card type.
 * @property recipientInfo The recipient information.
 * @property customerFields Custom fields for payment.
 */
data class NewCardSaleRequest(
    val cvv: String,
    val pan: String,
    val expiryDate: CardDate,
    val cardHolder: String,
    val saveCard: Boolean = false,
    val storedCardType: StoredCardType? = null,
    var recipientInfo: RecipientInfo? = null,
) : CardPayRequest() {
    /**
     * Declared in the body, so equals, hashCode and copy() ignore it, and a copy starts with null
     * customerFields.
     */
    override var customerFields: List<CustomerFieldValue>? = null
    private val _panValidator = PanValidator()

    /**
     * Checks short-circuit left to right. CVV passes at 0 to 4 characters. Year and month only
     * need to be positive. A null storedCardType reaches inRangeOrTrue as null through the safe
     * call.
     */
    override fun validate(): Boolean = cvv.length < 5 && _panValidator.isValid(pan) && cardHolder.isNotEmpty()
            && expiryDate.year > 0 && expiryDate.month > 0 && storedCardType?.value.inRangeOrTrue(0..6)
}
