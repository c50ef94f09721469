/*
 * Describes a serializable card verification request with an optional card and optional raw JSON
 * customer fields.
 */
package com.renbero.msdk.core.data.source.network.entities.sale.card

import com.renbero.msdk.core.data.source.network.entities.card.ApiCardVerify
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Both properties default to null, so either may be left out when building the request.
 */
@Serializable
data class ApiCardVerifyRequest(
    val card: ApiCardVerify? = null,
    override val customer: Map<String, JsonElement>? = null
) : ApiCardRequest()
