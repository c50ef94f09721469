/*
 * Holds fixed SDK values; the available payment methods are card, Apple Pay and Google Pay, in
 * that order.
 */
package com.renbero.msdk.core.utils

import com.renbero.msdk.core.domain.entities.init.PaymentMethodType

internal object Constants {
    object PaymentMethods {
        val AVAILABLE_PAYMENT_METHODS = listOf(
            PaymentMethodType.CARD,
            PaymentMethodType.APPLE_PAY,
            PaymentMethodType.GOOGLE_PAY
        )
    }
}
