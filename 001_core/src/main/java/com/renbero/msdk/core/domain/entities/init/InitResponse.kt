/*
 * Groups the setup data for a payment: session id, payment methods, saved accounts, translations,
 * logos, payment and currency exponent, all optional.
 */
package com.renbero.msdk.core.domain.entities.init

import com.renbero.msdk.core.domain.entities.payment.Payment

class InitResponse(
    val sid: String? = null,
    val paymentMethods: List<PaymentMethod> = emptyList(),
    val translations: Map<String, Any>? = null,
    val savedAccounts: List<SavedAccount> = emptyList(),
    val secureLogos: Map<String, String>? = null,
    val payment: Payment? = null,
    val currencyExponent: Int? = null
) {
    companion object {
        /**
         * Leaves every field at its default, so the lists are empty and the rest are null.
         */
        fun default() = InitResponse()
    }
}
