package com.renbero.msdk.core.mock.payment.statuses

import com.renbero.msdk.core.domain.entities.payment.PaymentStatus

/**
 * The mocked status call fails with exception.
 */
class MockErrorStatus(val exception: Throwable) : MockBaseStatus() {
    override val content: String? = null
    override val paymentStatus: PaymentStatus? = null
}
