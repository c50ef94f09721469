/*
 * Handles an Apple Pay auth request by passing its token, the optional customer fields and its
 * recipient info to PayRepository.applePayAuth. The repository's Response is returned unchanged.
 */
package com.renbero.msdk.core.domain.interactors.pay.handlers.applePay

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.repository.pay.PayRepository
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.sale.SaleResponse
import com.renbero.msdk.core.domain.interactors.pay.applePay.ApplePayAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.handlers.PayRequestHandler

internal class ApplePayAuthRequestHandler(
    private val payRepository: PayRepository
) : PayRequestHandler {

    /**
     * Narrows the generic Request with a cast. A request of any other type throws
     * ClassCastException before the repository is called.
     */
    override suspend fun execute(request: Request, customerFields: List<CustomerFieldValue>?) =
        execute(request as ApplePayAuthRequest, customerFields)

    /**
     * Null customerFields are passed straight through.
     */
    suspend fun execute(request: ApplePayAuthRequest, customerFields: List<CustomerFieldValue>?): Response<SaleResponse> =
        payRepository.applePayAuth(request.token, customerFields, request.recipientInfo)
}
