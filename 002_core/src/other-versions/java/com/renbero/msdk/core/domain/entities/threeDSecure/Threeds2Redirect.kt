/*
 * Serializable redirect data: url, string params defaulting to empty, optional returnUrl.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
data class Threeds2Redirect (
    val url: String,
    val params: Map<String, String>? = emptyMap(),
    val returnUrl: String? = null
)
