/*
 * Runs a card authorization with full card data by flattening a CardAuthRequest into the named
 * arguments of PayRepository.cardAuth. It adds the optional customer fields and returns the
 * repository's Response unchanged.
 */
package com.renbero.msdk.core.domain.interactors.pay.handlers.card

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.repository.pay.PayRepository
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.sale.SaleResponse
import com.renbero.msdk.core.domain.interactors.pay.card.auth.CardAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.handlers.PayRequestHandler

internal class CardAuthRequestHandler(
    private val payRepository: PayRepository
) : PayRequestHandler {

    /**
     * Narrows the generic Request with a cast. A request of any other type throws
     * ClassCastException before the repository is called.
     */
    override suspend fun execute(request: Request, customerFields: List<CustomerFieldValue>?) =
        execute(request as CardAuthRequest, customerFields)

    /**
     * Splits expiryDate into separate year and month arguments. storedCardType is reduced to its
     * value, which is null when no stored card type is set.
     */
    suspend fun execute(request: CardAuthRequest, customerFields: List<CustomerFieldValue>?): Response<SaleResponse> =
        payRepository.cardAuth(
            cvv = request.cvv,
            pan = request.pan,
            year = request.expiryDate.year,
            month = request.expiryDate.month,
            cardHolder = request.cardHolder,
            saveCard = request.saveCard,
            customerFields = customerFields,
            recipientInfo = request.recipientInfo,
            storedCardType = request.storedCardType?.value
        )
}
