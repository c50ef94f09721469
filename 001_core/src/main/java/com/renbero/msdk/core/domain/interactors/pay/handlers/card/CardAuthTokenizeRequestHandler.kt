/*
 * Authorizes a payment against an account token held in the session. It first checks
 * SessionRepository for a non-empty payment token, then sends only the CVV, that token, the
 * customer fields and the recipient info to PayRepository.cardTokenAuth. No PAN or expiry date is
 * used on this path.
 */
package com.renbero.msdk.core.domain.interactors.pay.handlers.card

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.PaymentTokenNotExistException
import com.renbero.msdk.core.data.repository.pay.PayRepository
import com.renbero.msdk.core.data.repository.session.SessionRepository
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.sale.SaleResponse
import com.renbero.msdk.core.domain.interactors.pay.card.auth.CardAuthTokenizeRequest
import com.renbero.msdk.core.domain.interactors.pay.handlers.PayRequestHandler

internal class CardAuthTokenizeRequestHandler(
    private val payRepository: PayRepository,
    private val sessionRepository: SessionRepository
) : PayRequestHandler {


    /**
     * Narrows the generic Request with a cast. A request of any other type throws
     * ClassCastException.
     */
    override suspend fun execute(request: Request, customerFields: List<CustomerFieldValue>?) =
        execute(request as CardAuthTokenizeRequest, customerFields)

    suspend fun execute(
        request: CardAuthTokenizeRequest,
        customerFields: List<CustomerFieldValue>?
    ): Response<SaleResponse> {
        // Throws PaymentTokenNotExistException when the payment info is null or its token is null
        // or empty, so no repository call is made without an account token.
        if (sessionRepository.getPaymentInfo()?.token.isNullOrEmpty()) throw PaymentTokenNotExistException()

        // The token is read from the session again here.
        return payRepository.cardTokenAuth(
            cvv = request.cvv,
            accountToken = sessionRepository.getPaymentInfo()?.token,
            customerFields = customerFields,
            recipientInfo = request.recipientInfo
        )
    }
}
