// Stand-in for Google Pay's client (com.google.android.gms:play-services-wallet), which cannot be had here.
// Only the members the UI calls. It pays in the TEST environment without a payment sheet: the client is
// ready to pay, and loadPaymentData answers with payment data whose gateway token is made from the request.
// The PRODUCTION environment needs the real Google Pay, so there both calls fail.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
}

object Wallet {
    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_PRODUCTION

            fun setEnvironment(environment: Int): Builder = apply { this.environment = environment }

            fun build(): WalletOptions = WalletOptions(environment)
        }
    }

    @JvmStatic
    fun getPaymentsClient(activity: Activity, options: WalletOptions): PaymentsClient = PaymentsClient(options.environment)
}

class IsReadyToPayRequest private constructor(val json: JSONObject) {
    companion object {
        @JvmStatic
        fun fromJson(json: String): IsReadyToPayRequest = IsReadyToPayRequest(JSONObject(json))
    }
}

class PaymentDataRequest private constructor(val json: JSONObject) {
    companion object {
        @JvmStatic
        fun fromJson(json: String): PaymentDataRequest = PaymentDataRequest(JSONObject(json))
    }
}

class PaymentData private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        private const val EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData"

        /** The payment data a payment sheet hands back in its result intent, or null. */
        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? = intent.getStringExtra(EXTRA_PAYMENT_DATA)?.let { PaymentData(it) }

        internal fun fromRequest(request: JSONObject): PaymentData {
            val card = request.getJSONArray("allowedPaymentMethods").getJSONObject(0)
            val network = card.getJSONObject("parameters").getJSONArray("allowedCardNetworks").optString(0, "VISA")
            val gateway = card.getJSONObject("tokenizationSpecification").getJSONObject("parameters")
            val transaction = request.getJSONObject("transactionInfo")
            val signedMessage = JSONObject()
                .put("gatewayMerchantId", gateway.getString("gatewayMerchantId"))
                .put("merchantId", request.getJSONObject("merchantInfo").optString("merchantId"))
                .put("totalPrice", transaction.getString("totalPrice"))
                .put("currencyCode", transaction.getString("currencyCode"))
                .put("cardNetwork", network)
            // Fixed signature and plain signedMessage fields here, whereas a real ECv2 token is
            // signed by Google and its signedMessage holds an encrypted payload.
            val token = JSONObject()
                .put("protocolVersion", "ECv2")
                .put("signature", "TEST")
                .put("signedMessage", signedMessage.toString())
            val paymentMethodData = JSONObject()
                .put("type", "CARD")
                .put("description", "$network •••• 1111")
                .put("info", JSONObject().put("cardNetwork", network).put("cardDetails", "1111"))
                .put("tokenizationData", JSONObject().put("type", "PAYMENT_GATEWAY").put("token", token.toString()))
            return PaymentData(
                JSONObject()
                    .put("apiVersion", request.getInt("apiVersion"))
                    .put("apiVersionMinor", request.getInt("apiVersionMinor"))
                    .put("paymentMethodData", paymentMethodData)
                    .toString()
            )
        }
    }
}

class PaymentsClient internal constructor(private val environment: Int) {
    /**
     * Ignores the request: TEST answers true and other environments fail, while the real client
     * judges the request against the device and account.
     */
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> =
        if (environment == WalletConstants.ENVIRONMENT_TEST) Tasks.forResult(true) else Tasks.forException(notHere())

    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> =
        if (environment == WalletConstants.ENVIRONMENT_TEST) Tasks.forResult(PaymentData.fromRequest(request.json))
        else Tasks.forException(notHere())

    private fun notHere() = IllegalStateException("Google Pay: only the TEST environment is available")
}
