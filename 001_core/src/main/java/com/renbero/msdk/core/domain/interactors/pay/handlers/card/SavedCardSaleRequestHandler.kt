/*
 * Runs a sale with a saved card by sending the CVV, the saved account id, the optional customer
 * fields and the recipient info to PayRepository.savedCardSale. The repository's Response is
 * returned as is.
 */
package com.renbero.msdk.core.domain.interactors.pay.handlers.card

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.repository.pay.PayRepository
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.sale.SaleResponse
import com.renbero.msdk.core.domain.interactors.pay.card.sale.SavedCardSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.handlers.PayRequestHandler

internal class SavedCardSaleRequestHandler(
    private val payRepository: PayRepository
) : PayRequestHandler {

    /**
     * Narrows the generic Request with a cast. A request of any other type throws
     * ClassCastException before the repository is called.
     */
    override suspend fun execute(request: Request, customerFields: List<CustomerFieldValue>?) =
        execute(request as SavedCardSaleRequest, customerFields)

    /**
     * Arguments are passed by position, so their order must match savedCardSale's parameters.
     */
    suspend fun execute(request: SavedCardSaleRequest, customerFields: List<CustomerFieldValue>?): Response<SaleResponse> =
        payRepository.savedCardSale(request.cvv, request.accountId, customerFields, request.recipientInfo)
}
