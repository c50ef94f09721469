/*
 * Handles an Apple Pay verify request by passing its token and the optional customer fields to
 * PayRepository.applePayVerify. The repository's Response is returned as is.
 */
package com.renbero.msdk.core.domain.interactors.pay.handlers.applePay

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.repository.pay.PayRepository
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.sale.SaleResponse
import com.renbero.msdk.core.domain.interactors.pay.applePay.ApplePayVerifyRequest
import com.renbero.msdk.core.domain.interactors.pay.handlers.PayRequestHandler

internal class ApplePayVerifyRequestHandler(
    private val payRepository: PayRepository
) : PayRequestHandler {

    /**
     * Narrows the generic Request with a cast. A request of any other type throws
     * ClassCastException before the repository is called.
     */
    override suspend fun execute(request: Request, customerFields: List<CustomerFieldValue>?) =
        execute(request as ApplePayVerifyRequest, customerFields)

    /**
     * Unlike the auth and sale handlers, this one sends no recipientInfo.
     */
    suspend fun execute(request: ApplePayVerifyRequest, customerFields: List<CustomerFieldValue>?): Response<SaleResponse> =
        payRepository.applePayVerify(request.token, customerFields)
}
