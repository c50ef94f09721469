/*
 * Turns a card payout request into a repository call. The generic execute entry point casts the
 * request and passes it to the typed overload. That overload unpacks the card data, expiry year
 * and month, the save flag and the field lists into PayRepository.cardPayout and returns its
 * Response of SaleResponse unchanged.
 */
package com.renbero.msdk.core.domain.interactors.pay.handlers.payouts

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.repository.pay.PayRepository
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.sale.SaleResponse
import com.renbero.msdk.core.domain.interactors.pay.handlers.PayRequestHandler
import com.renbero.msdk.core.domain.interactors.pay.payouts.CardPayoutRequest

internal class CardPayoutRequestHandler(
    private val payRepository: PayRepository
) : PayRequestHandler {
    /**
     * The cast throws ClassCastException when any other Request type reaches this handler.
     */
    override suspend fun execute(request: Request, customerFields: List<CustomerFieldValue>?) =
        execute(request as CardPayoutRequest, customerFields)

    suspend fun execute(
        request: CardPayoutRequest,
        customerFields: List<CustomerFieldValue>?
    ): Response<SaleResponse> {
        return payRepository.cardPayout(
            request.cvv,
            request.pan, request.expiryDate?.year,
            request.expiryDate?.month,
            request.cardHolder, request.saveCard,
            customerFields,
            request.senderFields,
            request.paymentFields
        )

    }

}
