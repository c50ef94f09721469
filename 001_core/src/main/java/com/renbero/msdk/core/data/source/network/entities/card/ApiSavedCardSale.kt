/*
 * Serializable saved-card sale payload with an optional CVV (overriding the base card's) and
 * optional id, both defaulting to null.
 */
package com.renbero.msdk.core.data.source.network.entities.card

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiSavedCardSale
    (
    override val cvv: String? = null,
    val id: Long? = null
) : ApiBaseCard()
