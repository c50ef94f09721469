package com.renbero.msdk.core.data.source.network.entities.sale.googlePay

import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Abstract class representing the request entity for Google Pay payment processing.
 * Extends [ApiSaleRequest] and serves as a base for different Google Pay payment requests.
 *
 * This class provides common properties used in requests for processing payments through Google Pay,
 * including the merchant ID, token, environment type, and customer details.
 */
@Serializable
internal abstract class ApiGooglePayRequest: ApiSaleRequest() {

    /**
     * The Google Merchant ID used for identifying the merchant in Google Pay.
     *
     * @return The Google Merchant ID.
     */
    @SerialName("google_merchant_id")
    abstract val merchantId: String?

    /**
     * The token representing the payment method added to Google Pay.
     *
     * @return The payment token.
     */
    abstract val token: String?

    /**
     * The environment in which the Google Pay payment is processed.
     *
     * @return The environment type.
     */
    abstract val environment: String?

    /**
     * The customer information related to the payment.
     *
     * @return A map of customer details.
     */
    abstract val customer: Map<String, JsonElement>?
}
