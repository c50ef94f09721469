/*
 * Base for Google Pay requests: it fixes the payment method code to Google Pay and makes each
 * subclass supply a merchant ID, token and environment.
 */
package com.renbero.msdk.core.domain.interactors.pay.googlePay

import com.renbero.msdk.core.domain.entities.init.PaymentMethodType
import com.renbero.msdk.core.domain.interactors.pay.PayRequest

abstract class GooglePayRequest: PayRequest() {
    internal override val paymentMethodCode = PaymentMethodType.GOOGLE_PAY.value

    abstract val merchantId: String

    abstract val token: String

    abstract val environment: GooglePayEnvironment
}
