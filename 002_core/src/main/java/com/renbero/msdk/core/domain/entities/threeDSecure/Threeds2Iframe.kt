/*
 * Serializable iframe target with a required url; params defaults to an empty map but accepts an
 * explicit null.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
class Threeds2Iframe(
    val url: String,
    val params: Map<String, String>? = emptyMap()
)
