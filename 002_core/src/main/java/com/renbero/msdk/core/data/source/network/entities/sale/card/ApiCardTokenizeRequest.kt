/*
 * Serializable request body carrying an optional tokenized card and optional customer JSON fields,
 * as an ApiCardRequest subtype.
 */
package com.renbero.msdk.core.data.source.network.entities.sale.card

import com.renbero.msdk.core.data.source.network.entities.card.ApiCardTokenize
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Both properties default to null, so callers may construct it with either or neither supplied.
 */
@Serializable
internal data class ApiCardTokenizeRequest(
    val card: ApiCardTokenize? = null,
    override val customer: Map<String, JsonElement>? = null
) : ApiCardRequest()
