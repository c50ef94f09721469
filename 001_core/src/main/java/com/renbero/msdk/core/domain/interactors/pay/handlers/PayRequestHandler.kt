package com.renbero.msdk.core.domain.interactors.pay.handlers

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.PaymentTokenNotExistException
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue

/**
 * Runs one request of type R and returns a Response of T. The customerFields argument may be null.
 */
interface PayRequestHandler<R: Request, T: Any> {
    /**
     * Declares the exception for callers outside Kotlin, which cannot see it otherwise.
     */
    @Throws(PaymentTokenNotExistException::class)
    suspend fun execute(request: R, customerFields: List<CustomerFieldValue>?): Response<T>
}
