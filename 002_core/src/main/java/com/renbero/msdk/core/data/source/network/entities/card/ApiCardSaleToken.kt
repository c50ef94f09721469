/*
 * Serializable card payload that pairs an optional CVV override with an account token, read and
 * written under the JSON key account_token.
 */
package com.renbero.msdk.core.data.source.network.entities.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiCardSaleToken(
    override val cvv: String? = null,
    @SerialName("account_token")
    val accountToken: String? = null,
) : ApiBaseCard()
