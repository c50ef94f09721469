/*
 * Sale request whose payment method code is whatever string the caller passes in, so the code is
 * chosen at runtime rather than fixed by the class.
 */
package com.renbero.msdk.core.domain.interactors.pay.aps

import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.interactors.pay.PayRequest

class ApsSaleRequest(val methodCode: String): PayRequest() {
    override val paymentMethodCode: String = methodCode
    override var customerFields: List<CustomerFieldValue>? = null

    /**
     * An empty method code fails. No other check is made on its content.
     */
    override fun validate(): Boolean {
        return methodCode.isNotEmpty()
    }
}
