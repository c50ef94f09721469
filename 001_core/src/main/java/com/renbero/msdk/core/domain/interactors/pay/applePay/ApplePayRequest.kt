/*
 * Shared base for the Apple Pay requests. It fixes the method code to the Apple Pay type value and
 * makes each subclass provide its token.
 */
package com.renbero.msdk.core.domain.interactors.pay.applePay

import com.renbero.msdk.core.domain.entities.init.PaymentMethodType
import com.renbero.msdk.core.domain.interactors.pay.PayRequest

abstract class ApplePayRequest: PayRequest() {
    override val paymentMethodCode: String = PaymentMethodType.APPLE_PAY.value
    abstract val token: String
}
