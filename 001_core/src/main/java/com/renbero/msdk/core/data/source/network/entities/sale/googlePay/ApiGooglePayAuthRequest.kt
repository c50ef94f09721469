package com.renbero.msdk.core.data.source.network.entities.sale.googlePay

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Class representing the request entity for authorizing Google Pay payments.
 *
 * @property merchantId The Google Merchant ID.
 * @property token The Google Pay payment token generated for the payment process.
 * @property environment The environment in which Google Pay operates.
 * @property customer A map of customer details.
 */
@Serializable
internal class ApiGooglePayAuthRequest(

    @SerialName("google_merchant_id")
    override val merchantId: String? = null,

    override val token: String? = null,

    override val environment: String? = null,

    override val customer: Map<String, JsonElement>? = null
): ApiGooglePayRequest()
