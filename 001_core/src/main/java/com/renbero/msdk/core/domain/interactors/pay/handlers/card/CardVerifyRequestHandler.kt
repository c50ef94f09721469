/*
 * Runs a card verification by flattening a CardVerifyRequest into the named arguments of
 * PayRepository.cardVerify. It adds the optional customer fields and returns the repository's
 * Response unchanged.
 */
package com.renbero.msdk.core.domain.interactors.pay.handlers.card

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.repository.pay.PayRepository
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.sale.SaleResponse
import com.renbero.msdk.core.domain.interactors.pay.card.verify.CardVerifyRequest
import com.renbero.msdk.core.domain.interactors.pay.handlers.PayRequestHandler

internal class CardVerifyRequestHandler(
    private val payRepository: PayRepository
) : PayRequestHandler {

    /**
     * Narrows the generic Request with a cast. A request of any other type throws
     * ClassCastException before the repository is called.
     */
    override suspend fun execute(request: Request, customerFields: List<CustomerFieldValue>?) =
        execute(request as CardVerifyRequest, customerFields)

    /**
     * Splits expiryDate into year and month and maps storedCardType to its value, or null when it
     * is unset. Unlike auth and sale, no saveCard or recipientInfo is sent.
     */
    suspend fun execute(request: CardVerifyRequest, customerFields: List<CustomerFieldValue>?): Response<SaleResponse> =
        payRepository.cardVerify(
            cvv = request.cvv,
            pan = request.pan,
            year = request.expiryDate.year,
            month = request.expiryDate.month,
            cardHolder = request.cardHolder,
            customerFields = customerFields,
            storedCardType = request.storedCardType?.value
        )
}
