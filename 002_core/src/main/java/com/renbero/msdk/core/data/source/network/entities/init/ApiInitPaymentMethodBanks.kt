/*
 * Serializable bank entry for a payment method; each property defaults to null, so keys absent
 * from the input decode without error.
 */
package com.renbero.msdk.core.data.source.network.entities.init

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiInitPaymentMethodBanks(
    val id: Int? = null,
    val name: String? = null,
    val logo: String? = null,
    val nativeName: String? = null
)
