/*
 * Maps payment method code strings to types, with APS as the fallback.
 */
package com.renbero.msdk.core.domain.entities.init

enum class PaymentMethodType(val value: String) {
    CARD("card"),
    GOOGLE_PAY("google_pay_host"),
    APPLE_PAY("apple_pay_core"),
    APS("");

    companion object {
        /**
         * A null or unmatched code gives APS, and "card" gives CARD.
         */
        fun from(code: String?): PaymentMethodType =
            entries.firstOrNull { it.value == code }
                ?: APS
    }
}
