/*
 * Serializable name/value pair for a customer field option, where a key missing from the input
 * decodes as null.
 */
package com.renbero.msdk.core.data.source.network.entities.init

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiInitCustomerFieldOption(
    val name: String? = null,
    val value: String? = null
)
