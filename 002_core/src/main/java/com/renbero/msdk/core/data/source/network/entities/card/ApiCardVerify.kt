/*
 * Serializable card-verification payload whose fields are all nullable, with the holder name and
 * stored card type mapped to snake_case keys.
 */
package com.renbero.msdk.core.data.source.network.entities.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding accepts JSON with any key missing; cvv overrides the
 * property declared on ApiBaseCard.
 */
@Serializable
internal data class ApiCardVerify(
    override val cvv: String? = null,
    val pan: String? = null,
    val year: Int? = null,
    val month: Int? = null,
    @SerialName("card_holder")
    val cardHolder: String? = null,
    @SerialName("stored_card_type")
    val storedCardType: Int? = null,
) : ApiBaseCard()
