/*
 * Turns one translation string into either a LinkMessage or the original string. Only strings that
 * start with "{" are decoded as an ApiLinkMessage, and their links are mapped to Link values. Any
 * decode failure returns the string unchanged, so callers get a String or a LinkMessage.
 */
package com.renbero.msdk.core.mappers.init

import com.renbero.msdk.core.data.source.network.entities.init.translation.ApiLinkMessage
import com.renbero.msdk.core.domain.entities.init.translation.Link
import com.renbero.msdk.core.domain.entities.init.translation.LinkMessage
import com.renbero.msdk.core.mappers.Mapper
import kotlinx.serialization.json.Json

internal class InitResponseTranslationsMapper(private val json: Json) : Mapper<String, Any> {
    override fun transform(from: String): Any {
        return when {
            // "Pay now" skips decoding and comes back as is, while "{...}" is decoded as JSON.
            from.startsWith("{") -> {
                try {
                    // The mapping builds a LinkMessage and copies each link's messageLink into
                    // Link.message.
                    json.decodeFromString(ApiLinkMessage.serializer(), from).run {
                        LinkMessage(
                            message = message,
                            links = links?.map { Link(url = it.url, message = it.messageLink) }
                        )
                    }
                } catch (e: Throwable) {
                    // Not a link message, keep the plain translation
                    from
                }
            }
            else -> from
        }
    }
}
