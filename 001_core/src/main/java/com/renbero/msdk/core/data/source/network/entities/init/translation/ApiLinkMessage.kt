/*
 * Serializable message with optional links; absent JSON keys decode to the null defaults.
 */
package com.renbero.msdk.core.data.source.network.entities.init.translation

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiLinkMessage(
    val message: String? = null,
    val links: List<ApiLinkMessageLink>? = null,
)
