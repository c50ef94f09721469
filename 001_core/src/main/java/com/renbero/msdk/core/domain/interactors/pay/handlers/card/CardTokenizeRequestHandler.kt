/*
 * Tokenizes a card by sending its PAN, its expiry split into year and month, the cardholder and
 * the optional customer fields to PayRepository.cardTokenize. The repository's Response is
 * returned unchanged.
 */
package com.renbero.msdk.core.domain.interactors.pay.handlers.card

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.repository.pay.PayRepository
import com.renbero.msdk.core.data.repository.session.SessionRepository
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.sale.SaleResponse
import com.renbero.msdk.core.domain.interactors.pay.card.tokenize.CardTokenizeRequest
import com.renbero.msdk.core.domain.interactors.pay.handlers.PayRequestHandler

internal class CardTokenizeRequestHandler(
    private val payRepository: PayRepository,
    private val sessionRepository: SessionRepository
) : PayRequestHandler {


    /**
     * Narrows the generic Request with a cast. A request of any other type throws
     * ClassCastException before the repository is called.
     */
    override suspend fun execute(request: Request, customerFields: List<CustomerFieldValue>?) =
        execute(request as CardTokenizeRequest, customerFields)

    /**
     * No CVV, recipient info or stored card type is sent on this path, only the card identity and
     * the customer fields.
     */
    suspend fun execute(request: CardTokenizeRequest, customerFields: List<CustomerFieldValue>?): Response<SaleResponse> =
        payRepository.cardTokenize(
            pan = request.pan,
            year = request.expiryDate.year,
            month = request.expiryDate.month,
            cardHolder = request.cardHolder,
            customerFields = customerFields
        )
}
