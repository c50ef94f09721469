/*
 * Holds one payment request and turns it into a canonical signature string. The four required
 * values come through the constructor or create, and the optional ones are set on the object
 * afterwards. paramsForSignature() collects the fields that are present into a map. The
 * paramsForSignature property sorts that map by key, joins it, and appends any 3-D Secure entries.
 * Set all optional fields before reading the property, because it reads the current values each
 * time.
 */
package com.renbero.msdk.core.domain.entities

import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecureInfo
import kotlinx.serialization.Serializable

@Serializable
class PaymentInfo(
    val projectId: Int,
    val paymentId: String,
    val paymentAmount: Long,
    val paymentCurrency: String,
    var paymentDescription: String? = null,
    var customerId: String? = null,
    var regionCode: String? = null,
    var token: String? = null,
    var languageCode: String? = null,
    var receiptData: String? = null,
    var threeDSecureInfo: ThreeDSecureInfo? = null,
    var hideSavedWallets: Boolean = false,
    var forcePaymentMethod: String? = null,
    var signature: String? = null,
) {
    companion object {
        /**
         * Builds an instance with only the required values, leaving every optional field at its
         * default.
         */
        fun create(
            projectId: Int,
            paymentId: String,
            paymentAmount: Long,
            paymentCurrency: String,
        ): PaymentInfo {
            return PaymentInfo(
                projectId,
                paymentId,
                paymentAmount,
                paymentCurrency
            )
        }
    }

    internal final val PROJECT_ID = "project_id"

    internal final val PAYMENT_ID = "payment_id"

    internal final val PAYMENT_AMOUNT = "payment_amount"

    internal final val PAYMENT_DESCRIPTION = "payment_description"

    internal final val PAYMENT_CURRENCY = "payment_currency"

    internal final val CUSTOMER_ID = "customer_id"

    internal final val REGION_CODE = "region_code"

    internal final val TOKEN_CODE = "account_token"

    internal final val LANGUAGE_CODE = "language_code"

    internal final val FORCE_PAYMENT_METHOD_CODE = "force_payment_method"

    internal final val HIDE_SAVE_WALLETS_CODE = "hide_saved_wallets"

    /**
     * Project id, amount, currency and hide_saved_wallets are always put in the map, and paymentId
     * is added only when non-empty. The optional strings are skipped when null or empty.
     */
    internal fun paramsForSignature(): MutableMap<String, Any> {
        val params = HashMap<String, Any>()
        params[PROJECT_ID] = this.projectId
        if (this.paymentId.isNotEmpty()) {
            params[PAYMENT_ID] = this.paymentId
        }
        params[PAYMENT_AMOUNT] = this.paymentAmount

        if (! this.paymentDescription.isNullOrEmpty()) {
            params[PAYMENT_DESCRIPTION] = this.paymentDescription!!
        }
        params[PAYMENT_CURRENCY] = this.paymentCurrency

        if(! this.customerId.isNullOrEmpty()) {
            params[CUSTOMER_ID] = this.customerId!!
        }
        if (! this.regionCode.isNullOrEmpty()) {
            params[REGION_CODE] = this.regionCode!!
        }
        if (! this.token.isNullOrEmpty()) {
            params[TOKEN_CODE] = this.token!!
        }
        if (! this.languageCode.isNullOrEmpty()) {
            params[LANGUAGE_CODE] = this.languageCode!!
        }
        // Only null is checked here, so an empty string is still added.
        if(this.forcePaymentMethod != null) {
            params[FORCE_PAYMENT_METHOD_CODE] = this.forcePaymentMethod!!
        }
        // The flag is stored as 1 or 0, so it always appears in the map.
        params[HIDE_SAVE_WALLETS_CODE] = if(this.hideSavedWallets) 1 else 0
        return params
    }

    /**
     * With projectId 1, paymentId "p", amount 100, currency "USD" and the flag false, this gives
     * "hide_saved_wallets:0;payment_amount:100;payment_currency:USD;payment_id:p;project_id:1".
     */
    val paramsForSignature: String
        get() {
            val params = paramsForSignature()
            // sort params by key
            val sortedKeys = params.keys.sorted()
            val paramsStr = java.lang.StringBuilder()
            for (key in sortedKeys) {
                paramsStr.append(key).append(":").append(params[key]).append(";")
            }

            if (this.threeDSecureInfo != null) {
                // The 3-D Secure entries are sorted on their own and come after all the plain
                // keys, each prefixed with "secure_info:".
                val sortedParams = this.threeDSecureInfo!!.paramsForSignature().sorted()
                for (key in sortedParams) {
                    paramsStr.append("secure_info:").append(key).append(";")
                }
            }
            // drop the trailing separator
            return paramsStr.substring(0, paramsStr.length - 1)
        }
}
