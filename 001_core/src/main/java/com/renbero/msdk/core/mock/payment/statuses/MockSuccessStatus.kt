/*
 * Mock payment status pairing the cardPaymentStatusSuccess response body with
 * PaymentStatus.SUCCESS, overriding both values from MockBaseStatus.
 */
package com.renbero.msdk.core.mock.payment.statuses

import com.renbero.msdk.core.data.source.network.mock.response.cardPaymentStatusSuccess
import com.renbero.msdk.core.domain.entities.payment.PaymentStatus

class MockSuccessStatus : MockBaseStatus() {
    override val content: String = cardPaymentStatusSuccess
    override val paymentStatus: PaymentStatus = PaymentStatus.SUCCESS
}
