/*
 * The server's 3-D Secure 2 iframe target: a URL plus string form parameters.
 */
package com.renbero.msdk.core.data.source.network.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiThreeds2Iframe(
    val url: String? = null,
    val params: Map<String, String>? = null
)
