/*
 * Holds the card data for a sale paid with a card that is not yet stored. Its validate() joins the
 * field checks with &&, so it returns true only when every check passes. A CVV passes the length
 * check when it has at most four characters, for example "123" or "1234".
 */
package com.renbero.msdk.core.domain.interactors.pay.card.sale

import com.renbero.msdk.core.domain.entities.CardDate
import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.interactors.pay.card.CardPayRequest
import com.renbero.msdk.core.domain.interactors.pay.card.StoredCardType
import com.renbero.msdk.core.utils.extensions.inRangeOrTrue
import com.renbero.msdk.core.validators.custom.PanValidator
import kotlin.ranges.IntRange

class NewCardSaleRequest(
    val cvv: String,
    val pan: String,
    val expiryDate: CardDate,
    val cardHolder: String,
    val saveCard: Boolean = false,
    val storedCardType: StoredCardType? = null
) : CardPayRequest() {

    /**
     * Set after construction rather than passed in, so copyWith has to copy it across separately.
     */
    var recipientInfo: RecipientInfo? = null
    override var customerFields: List<CustomerFieldValue>? = null
    /**
     * Created along with each request and used only by validate() to check the PAN.
     */
    private val panValidator = PanValidator()

    /*
    Validation
     */
    override fun validate(): Boolean = cvv.length < 5 &&
            panValidator.isValid(pan) &&
            cardHolder.isNotEmpty() &&
            expiryDate.year > 0 &&
            expiryDate.month > 0 &&
            storedCardType?.value.inRangeOrTrue(IntRange(0, 6))

}
