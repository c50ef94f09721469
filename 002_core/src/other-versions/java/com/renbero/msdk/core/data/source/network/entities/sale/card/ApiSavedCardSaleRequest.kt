/*
 * Models a serializable request extending ApiCardRequest that carries an optional ApiSavedCardSale
 * and a map of customer JSON values.
 */
package com.renbero.msdk.core.data.source.network.entities.sale.card

import com.renbero.msdk.core.data.source.network.entities.card.ApiSavedCardSale
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Both properties default to null, so either may be absent when decoding.
 */
@Serializable
internal data class ApiSavedCardSaleRequest(
    val card: ApiSavedCardSale? = null,
    override val customer: Map<String, JsonElement>? = null
) : ApiCardRequest()
