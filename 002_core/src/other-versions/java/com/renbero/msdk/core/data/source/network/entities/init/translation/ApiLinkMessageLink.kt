/*
 * Serializable entry holding optional url and messageLink strings; the serialized key message_link
 * maps onto messageLink, and absent keys decode as null.
 */
package com.renbero.msdk.core.data.source.network.entities.init.translation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiLinkMessageLink(
    val url: String? = null,
    @SerialName("message_link")
    val messageLink: String? = null
)
