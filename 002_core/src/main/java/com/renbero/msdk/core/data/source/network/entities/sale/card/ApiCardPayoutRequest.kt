/*
 * Serializable card payout request body holding optional card data plus free-form JSON maps for
 * customer, sender and payment details.
 */
package com.renbero.msdk.core.data.source.network.entities.sale.card

import com.renbero.msdk.core.data.source.network.entities.card.ApiCardSale
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every field defaults to null; customer overrides the property declared by ApiCardRequest.
 */
@Serializable
internal data class ApiCardPayoutRequest(
    val card: ApiCardSale? = null,
    override val customer: Map<String, JsonElement>? = null,
    val sender: Map<String, JsonElement>? = null,
    val payment: Map<String, JsonElement>? = null,
) : ApiCardRequest()
