/*
 * Parameters for a payment status check. Every field has a default, and validate accepts any
 * combination.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

import com.renbero.msdk.core.base.Request
import com.renbero.msdk.core.domain.entities.threeDSecure.AcsReturnUrl

internal class PaymentStatusRequest(
    val isApsPage: Boolean = false,
    val delayType: PaymentStatusDelayType = PaymentStatusDelayType.AFTER,
    val acsReturnUrl: AcsReturnUrl? = null,
    val paymentMethodCode: String? = null
) : Request() {
    override fun validate(): Boolean = true
}
