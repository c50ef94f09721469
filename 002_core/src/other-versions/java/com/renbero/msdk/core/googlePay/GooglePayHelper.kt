/*
 * Builds the JSON request bodies for the Google Pay API: a readiness request that lists the
 * accepted card auth methods and networks, and a payment data request that adds gateway
 * tokenization, the transaction total and merchant details. Each call assembles fresh objects
 * through the private builders, except merchantInfo, which is built once per helper.
 */
package com.renbero.msdk.core.googlePay

import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONArray
import org.json.JSONObject

class GooglePayHelper(
    private val merchantId: String,
    private val merchantName: String,
    private val gatewayMerchantId: String = GATEWAY_NAME,
    private val countryCode: String? = null
) {
    /**
     * Built once at construction and put into every payment data request, so each returned request
     * holds this same object.
     */
    private val merchantInfo: JSONObject = JSONObject()
        .put("merchantName", merchantName)
        .put("merchantId", merchantId)

    /**
     * Leaves out tokenizationSpecification and transaction data, and only describes the card
     * method with its auth methods and networks.
     */
    fun createReadyToPayRequest(): JSONObject {
        return getBaseRequest()
            .put("allowedPaymentMethods", JSONArray().put(getCardPaymentMethods()))
    }

    /**
     * For example, price 10.125 with currency "USD" gives totalPrice "10.12". The card method here
     * carries the tokenization block that the readiness request lacks.
     */
    fun createPaymentDataRequest(price: BigDecimal, currencyCode: String): JSONObject {
        return getBaseRequest()
            .put("allowedPaymentMethods", JSONArray().put(getCardPaymentMethod()))
            .put("transactionInfo", getTransactionInfo(price, currencyCode))
            .put("merchantInfo", merchantInfo)
    }

    private fun getTransactionInfo(price: BigDecimal, currencyCode: String): JSONObject {
        // HALF_EVEN rounds ties to the even digit, so 10.135 becomes "10.14", 10.125 becomes
        // "10.12" and 5 becomes "5.00". The total always has exactly two decimals.
        val formattedPrice = price.setScale(2, RoundingMode.HALF_EVEN).toString()
        val jsonObj = JSONObject()
            .put("totalPrice", formattedPrice)
            .put("totalPriceStatus", PRICE_STATUS)
            .put("currencyCode", currencyCode)
        // The countryCode key is added only when the value is set and not empty. Otherwise the key
        // is absent.
        if (!countryCode.isNullOrEmpty()) {
            jsonObj.put("countryCode", countryCode)
        }
        return jsonObj
    }

    private fun getCardPaymentMethod(): JSONObject {
        // Starts from a new base card object on each call, so adding tokenization here never
        // changes the object used by createReadyToPayRequest.
        return getCardPaymentMethods()
            .put("tokenizationSpecification", getTokenSpecification())
    }

    private fun getCardPaymentMethods(): JSONObject {
        return JSONObject()
            .put("type", "CARD")
            .put("parameters", JSONObject()
                .put("allowedAuthMethods", getAllowedCardAuthMethods())
                .put("allowedCardNetworks", getAllowedCardNetworks()))
    }

    private fun getAllowedCardAuthMethods(): JSONArray {
        return JSONArray()
            .put("PAN_ONLY")
            .put("CRYPTOGRAM_3DS")
    }

    private fun getAllowedCardNetworks(): JSONArray {
        return JSONArray()
            .put("VISA")
            .put("MASTERCARD")
            .put("DISCOVER")
            .put("AMEX")
            .put("INTERAC")
            .put("JCB")
    }

    private fun getTokenSpecification(): JSONObject {
        return JSONObject()
            .put("type", GATEWAY_TYPE)
            .put("parameters", JSONObject()
                .put("gateway", GATEWAY_NAME)
                .put("gatewayMerchantId", gatewayMerchantId))
    }

    private fun getBaseRequest(): JSONObject {
        return JSONObject()
            .put("apiVersion", API_VERSION)
            .put("apiVersionMinor", API_VERSION_MINOR)
    }

    companion object {
        private const val API_VERSION = 2
        private const val API_VERSION_MINOR = 0
        private const val GATEWAY_NAME = "ecommpay"
        private const val GATEWAY_TYPE = "PAYMENT_GATEWAY"
        private const val PRICE_STATUS = "FINAL"
    }
}
