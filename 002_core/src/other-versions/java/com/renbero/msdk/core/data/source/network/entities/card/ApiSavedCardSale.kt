/*
 * Serializable ApiBaseCard subtype that overrides cvv and adds an id, both defaulting to null.
 */
package com.renbero.msdk.core.data.source.network.entities.card

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiSavedCardSale(
    override val cvv: String? = null,
    val id: Long? = null,
) : ApiBaseCard()
