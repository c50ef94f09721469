/*
 * Serializable redirect target: a url and a method string, either possibly null.
 */
package com.renbero.msdk.core.data.source.network.entities.status

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiRedirectInfo(
    val url: String?,
    val method: String?
)
