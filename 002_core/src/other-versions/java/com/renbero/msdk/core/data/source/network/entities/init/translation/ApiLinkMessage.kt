/*
 * Serializable model pairing an optional message string with an optional list of
 * ApiLinkMessageLink entries; absent fields decode as null.
 */
package com.renbero.msdk.core.data.source.network.entities.init.translation

import kotlinx.serialization.Serializable

@Serializable
data class ApiLinkMessage(
    val message: String? = null,
    val links: List<ApiLinkMessageLink>? = null
)
