/*
 * Card auth request built from raw card data: CVV, PAN, expiry date and holder name, with an
 * optional save flag and stored card type. Recipient info and customer fields start null and can
 * be set afterwards.
 */
package com.renbero.msdk.core.domain.interactors.pay.card.auth

import com.renbero.msdk.core.domain.entities.CardDate
import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.interactors.pay.card.CardPayRequest
import com.renbero.msdk.core.domain.interactors.pay.card.StoredCardType
import com.renbero.msdk.core.utils.extensions.inRangeOrTrue
import com.renbero.msdk.core.validators.custom.PanValidator

class CardAuthRequest(
    val cvv: String,
    val pan: String,
    val expiryDate: CardDate,
    val cardHolder: String,
    val saveCard: Boolean = false,
    val storedCardType: StoredCardType? = null
): CardPayRequest() {
    override var customerFields: List<CustomerFieldValue>? = null
    var recipientInfo: RecipientInfo? = null

    /**
     * Each request creates its own PAN validator, used only by validate.
     */
    private val _panValidator = PanValidator()

    override fun validate(): Boolean {
        // All checks must hold. The CVV must be at most four characters, so an empty CVV passes.
        // The PAN must satisfy the validator, the holder must be non-empty, and year and month
        // must each be above zero. The stored type's value, which is null when the type is null,
        // goes to inRangeOrTrue with range 0..6.
        return cvv.length < 5
                && _panValidator.isValid(pan)
                && cardHolder.isNotEmpty()
                && expiryDate.year > 0
                && expiryDate.month > 0
                && storedCardType?.value.inRangeOrTrue(0..6)
    }
}
