/*
 * Authorizes a payment with a saved card by sending the CVV, the saved account id, the optional
 * customer fields and the recipient info to PayRepository.savedCardAuth. The repository's Response
 * is returned as is.
 */
package com.renbero.msdk.core.domain.interactors.pay.handlers.card

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.repository.pay.PayRepository
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.sale.SaleResponse
import com.renbero.msdk.core.domain.interactors.pay.card.auth.SavedCardAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.handlers.PayRequestHandler

internal class SavedCardAuthRequestHandler(
    private val payRepository: PayRepository
) : PayRequestHandler {

    /**
     * Narrows the generic Request with a cast. A request of any other type throws
     * ClassCastException before the repository is called.
     */
    override suspend fun execute(request: Request, customerFields: List<CustomerFieldValue>?) =
        execute(request as SavedCardAuthRequest, customerFields)

    /**
     * Arguments are passed by position, so their order must match savedCardAuth's parameters.
     */
    suspend fun execute(request: SavedCardAuthRequest, customerFields: List<CustomerFieldValue>?): Response<SaleResponse> =
        payRepository.savedCardAuth(request.cvv, request.accountId, customerFields, request.recipientInfo)
}
