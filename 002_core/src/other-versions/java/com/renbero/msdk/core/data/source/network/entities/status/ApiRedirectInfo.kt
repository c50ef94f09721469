/*
 * Serializable pair of a nullable url string and method string; either may be null.
 */
package com.renbero.msdk.core.data.source.network.entities.status

import kotlinx.serialization.Serializable

@Serializable
data class ApiRedirectInfo(
    val url: String?,
    val method: String?,
)
