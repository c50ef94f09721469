/*
 * Builds the Google Pay request JSON for card payments routed through a payment gateway.
 * createReadyToPayRequest returns the base API version fields plus card methods without
 * tokenization. createPaymentDataRequest adds the tokenization specification, transaction info and
 * merchant info to the same base. Card networks come from the constructor list, filtered against a
 * built-in set, and fall back to that set when no list is given. A BigDecimal price is rounded to
 * two decimals and then handled by the String overload.
 */
package com.renbero.msdk.core.googlePay

import java.math.BigDecimal

import org.json.JSONArray
import org.json.JSONObject

/**
 * Helper class for creating a Google Pay request
 *
 * @param merchantId ID merchant in Google Pay
 * @param merchantName merchant name in Google Pay
 * @param gatewayMerchantId the same merchantId from the payment gateway site
 * @param countryCode businessCountryCode
 * @param allowedCardNetworks set which card networks will be present in the google pay pop-up
 */

class GooglePayHelper(
    private val merchantId: String,
    private val merchantName: String,
    private val gatewayMerchantId: String = GATEWAY_NAME,
    private val countryCode: String? = null,
    private val allowedCardNetworks: ArrayList<String>? = null
) {

    /**
     * Built once at construction, and the same instance is placed in every payment data request.
     */
    private val merchantInfo: JSONObject =
        JSONObject()
            .put("merchantName", merchantName)
            .put("merchantId", merchantId)

    fun createReadyToPayRequest(): JSONObject {
        return getBaseRequest()
            .put(
                "allowedPaymentMethods", JSONArray()
                    .put(getCardPaymentMethods())
            )
    }

    /**
     * @param price - Processed price for pay
     * @param currencyCode - Processed currency code
     * @return - JSON Object with all necessary fields for pay
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun createPaymentDataRequest(price: BigDecimal, currencyCode: String): JSONObject {
        // Uses half-even rounding and plain notation. For example, 10.005 becomes 10.00, 10.015
        // becomes 10.02, and 1E+3 becomes 1000.00.
        val patternPrice = price.setScale(2, BigDecimal.ROUND_HALF_EVEN).toPlainString()
        return createPaymentDataRequest(patternPrice, currencyCode)
    }

    /**
     * The price string is used unchanged, so callers of this overload must format the amount
     * themselves.
     */
    fun createPaymentDataRequest(price: String, currencyCode: String): JSONObject {
        return getBaseRequest()
            .put(
                "allowedPaymentMethods",
                JSONArray().put(getCardPaymentMethod())
            )
            .put("transactionInfo", getTransactionInfo(price,currencyCode))
            .put("merchantInfo", merchantInfo)
    }

    private fun getTransactionInfo(price: String, currencyCode: String): JSONObject {
        val jsonObj = JSONObject()
            .put("totalPrice", price)
            .put("totalPriceStatus", PRICE_STATUS)
            .put("currencyCode", currencyCode)

        // countryCode is added only when it is non-null and non-empty.
        if (countryCode.isNullOrEmpty().not()) {
            jsonObj.put("countryCode", countryCode)
        }
        return jsonObj
    }

    /**
     * Each call builds a fresh card-method object, so adding tokenization here leaves the
     * ready-to-pay request without it.
     */
    private fun getCardPaymentMethod(): JSONObject {
        return getCardPaymentMethods()
            .put("tokenizationSpecification", getTokenSpecification())
    }

    private fun getCardPaymentMethods(): JSONObject {
        return JSONObject()
            .put("type", "CARD")
            .put(
                "parameters", JSONObject()
                    .put("allowedAuthMethods", getAllowedCardAuthMethods())
                    .put("allowedCardNetworks", getAllowedCardNetworks())
            )
    }

    private fun getAllowedCardAuthMethods(): JSONArray {
        return JSONArray()
            .put("PAN_ONLY")
            .put("CRYPTOGRAM_3DS")
    }

    private fun getAllowedCardNetworks(): JSONArray {
        val cardNetworks =
            if (allowedCardNetworks.isNullOrEmpty()) DEFAULT_ALLOWED_CARD_NETWORKS else allowedCardNetworks
        val jsonArray = JSONArray()
        // Names are upper-cased, and any name outside the default set is dropped. For example,
        // ["visa", "mir"] yields ["VISA"]. If every given name is dropped, the array stays empty
        // rather than falling back to the defaults.
        cardNetworks.map { it.uppercase() }
            .filter { DEFAULT_ALLOWED_CARD_NETWORKS.contains(it) }
            .forEach { jsonArray.put(it) }

        return jsonArray
    }


    /**
     * The gateway value is always the GATEWAY_NAME constant. gatewayMerchantId comes from the
     * constructor, where that same constant is its default.
     */
    private fun getTokenSpecification(): JSONObject {
        return JSONObject()
            .put("type", GATEWAY_TYPE)
            .put(
                "parameters", JSONObject()
                    .put("gateway", GATEWAY_NAME)
                    .put("gatewayMerchantId", gatewayMerchantId)
            )
    }

    private fun getBaseRequest(): JSONObject {
        return JSONObject()
            .put("apiVersion", API_VERSION)
            .put("apiVersionMinor", API_VERSION_MINOR)
    }


    companion object {
        private val DEFAULT_ALLOWED_CARD_NETWORKS = arrayListOf(
            "VISA",
            "MASTERCARD",
            "DISCOVER",
            "AMEX",
            "INTERAC",
            "JCB"
        )

        private const val API_VERSION = 2
        private const val API_VERSION_MINOR = 0
        private const val PRICE_STATUS = "FINAL"
        private const val GATEWAY_TYPE = "PAYMENT_GATEWAY"
        private const val GATEWAY_NAME = "ecommpay"
    }
}
