/*
 * Serializable card payload with raw card details: PAN, numeric expiry year and month, holder name
 * (JSON key card_holder) and an overriding CVV.
 */
package com.renbero.msdk.core.data.source.network.entities.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any field missing from the JSON decodes to null rather than
 * failing.
 */
@Serializable
internal data class ApiCardTokenize(
    override val cvv: String? = null,
    val pan: String? = null,
    val year: Int? = null,
    val month: Int? = null,
    @SerialName("card_holder")
    val cardHolder: String? = null,
) : ApiBaseCard()
