/*
 * Base for the pay requests below. Each subclass supplies a payment method code that only this
 * module can read, plus optional customer field values.
 */
package com.renbero.msdk.core.domain.interactors.pay

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue

abstract class PayRequest: Request() {
    internal abstract val paymentMethodCode: String
    abstract var customerFields: List<CustomerFieldValue>?
}
