/*
 * Serializable Google Pay authorization request whose merchant ID, token, environment and customer
 * fields are all nullable and default to null.
 */
package com.renbero.msdk.core.data.source.network.entities.sale.googlePay

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The merchantId property is serialized under the JSON key google_merchant_id.
 */
@Serializable
internal class ApiGooglePayAuthRequest(

    @SerialName("google_merchant_id")
    override val merchantId: String? = null,

    override val token: String? = null,
    override val environment: String? = null,
    override val customer: Map<String, JsonElement>? = null

) : ApiGooglePayRequest()
