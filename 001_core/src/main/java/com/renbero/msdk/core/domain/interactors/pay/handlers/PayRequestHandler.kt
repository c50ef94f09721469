package com.renbero.msdk.core.domain.interactors.pay.handlers

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.PaymentTokenNotExistException
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.sale.SaleResponse

/**
 * Runs one request and returns a Response of SaleResponse. The customerFields argument may be null.
 */
interface PayRequestHandler {
    /**
     * Declares the exception for callers outside Kotlin, which cannot see it otherwise.
     */
    @Throws(PaymentTokenNotExistException::class)
    suspend fun execute(request: Request, customerFields: List<CustomerFieldValue>?): Response<SaleResponse>
}
