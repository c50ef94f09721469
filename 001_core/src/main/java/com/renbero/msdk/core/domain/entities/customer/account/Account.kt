/*
 * Serializable holder of an account's id, number, type, card holder and expiry; every field has a
 * default, so a partial payload still decodes.
 */
package com.renbero.msdk.core.domain.entities.customer.account

import kotlinx.serialization.Serializable

@Serializable
class Account (
    val id: Long = 0L,
    val number: String? = null,
    val type: String? = null,
    val cardHolder: String? = null,
    val expiryMonth: String? = null,
    val expiryYear: String? = null,
) {
    companion object Factory {
        /**
         * Returns a new instance with id 0 and every other field null.
         */
        inline fun default(): Account = Account()
    }
}
