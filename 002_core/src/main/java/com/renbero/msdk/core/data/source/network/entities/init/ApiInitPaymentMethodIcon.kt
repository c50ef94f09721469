/*
 * Kotlinx-serializable icon holder whose single optional field decodes to null when absent.
 */
package com.renbero.msdk.core.data.source.network.entities.init

import kotlinx.serialization.Serializable

@Suppress("unused")
@Serializable
internal data class ApiInitPaymentMethodIcon(
    val default: String? = null
)
