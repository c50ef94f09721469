package com.renbero.msdk.core.domain.interactors.pay.restore

import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.interactors.pay.PayRequest

/**
 * Restores the payment that init returned; it names no payment method of its own.
 */
class PaymentRestoreRequest : PayRequest() {
    override val paymentMethodCode: String = ""
    override var customerFields: List<CustomerFieldValue>? = null

    override fun validate(): Boolean = true
}
