package com.renbero.msdk.core.mock.payment.statuses

import com.renbero.msdk.core.domain.entities.payment.PaymentStatus
import com.renbero.msdk.core.utils.Duration

/**
 * One answer of the mocked status call: content is a status response body, served until duration
 * has passed (null serves it once).
 */
abstract class MockBaseStatus {
    abstract val content: String?
    abstract val paymentStatus: PaymentStatus?
    open val duration: Duration? = null
}
