/*
 * Holds the data for a card payout and reports the card method code. validate accepts the request
 * only when the PAN passes PanValidator, so no other field is checked here.
 */
package com.renbero.msdk.core.domain.interactors.pay.payouts

import com.renbero.msdk.core.domain.entities.CardDate
import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.customer.PaymentFieldValue
import com.renbero.msdk.core.domain.entities.customer.SenderFieldValue
import com.renbero.msdk.core.domain.entities.init.PaymentMethodType
import com.renbero.msdk.core.domain.interactors.pay.PayRequest
import com.renbero.msdk.core.validators.custom.PanValidator

class CardPayoutRequest(
    val cvv: String? = null,
    val pan: String,
    val expiryDate: CardDate? = null,
    val cardHolder: String? = null,
    val saveCard: Boolean = false,
    val senderFields: List<SenderFieldValue>? = null,
    val paymentFields: List<PaymentFieldValue>? = null,
    override var customerFields: List<CustomerFieldValue>? = null,
    val recipientInfo: RecipientInfo? = null
) : PayRequest() {
    /**
     * Fixed to the card method code for every instance, whatever fields were supplied.
     */
    override val paymentMethodCode: String = PaymentMethodType.CARD.value
    private val _panValidator = PanValidator()

    override fun validate(): Boolean {
        // Only the PAN is checked, so a request with no expiry date, CVV or holder name still
        // validates.
        return _panValidator.isValid(pan)
    }
}
