/*
 * Same shape as ApiThreeds2Iframe: an optional URL and a map of string parameters.
 */
package com.renbero.msdk.core.data.source.network.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiThreeds2Redirect(
    val url: String? = null,
    val params: Map<String, String>? = null
)
