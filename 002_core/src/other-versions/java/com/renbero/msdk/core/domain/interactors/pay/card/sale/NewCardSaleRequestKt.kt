/*
 * Builds a changed copy of a NewCardSaleRequest, using each non-null argument or else the
 * receiver's own value.
 */
@file:JvmName("NewCardSaleRequestKt")

package com.renbero.msdk.core.domain.interactors.pay.card.sale

import com.renbero.msdk.core.domain.entities.CardDate
import com.renbero.msdk.core.domain.interactors.pay.card.StoredCardType

fun NewCardSaleRequest.copyWith(
    cvv: String? = null,
    pan: String? = null,
    expiryDate: CardDate? = null,
    cardHolder: String? = null,
    saveCard: Boolean? = null,
    storedCardType: StoredCardType? = null
): NewCardSaleRequest {
    // Null means keep, so this call cannot set storedCardType back to null. Passing only cvv =
    // "999" changes just the CVV.
    val newSaleRequest = NewCardSaleRequest(
        cvv ?: this.cvv,
        pan ?: this.pan,
        expiryDate ?: this.expiryDate,
        cardHolder ?: this.cardHolder,
        saveCard ?: this.saveCard,
        storedCardType ?: this.storedCardType
    )
    // These two properties are not constructor parameters, so they are assigned afterwards. The
    // copy holds the same customerFields list reference.
    newSaleRequest.recipientInfo = this.recipientInfo
    newSaleRequest.customerFields = this.customerFields
    return newSaleRequest
}
