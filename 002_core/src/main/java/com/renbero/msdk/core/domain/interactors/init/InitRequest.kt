package com.renbero.msdk.core.domain.interactors.init

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue

/**
 * additionalFields are values the host already knows; they fill the methods' customer fields.
 */
class InitRequest(
    val paymentInfo: PaymentInfo,
    val recurrentInfo: RecurrentInfo? = null,
    val additionalFields: List<CustomerFieldValue> = emptyList()
) : Request() {
    override fun validate(): Boolean = true
}
