/*
 * Runs the wallet's payment-data request for the Google Pay button. The contract starts
 * GooglePayActivity, a transparent activity that builds the request from the Config, loads the
 * payment data (through the wallet's payment sheet when it asks for one) and hands it back; the
 * contract reads the gateway token from it. A cancelled sheet gives no token and no error.
 */
package com.renbero.msdk.ui.googlePay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePayEnvironment
import com.renbero.msdk.core.googlePay.GooglePayHelper
import com.renbero.msdk.ui.utils.extensions.amountToCoins
import org.json.JSONObject
import java.io.Serializable

class GooglePayActivityContract : ActivityResultContract<GooglePayActivityContract.Config, GooglePayActivityContract.Result>() {

    /**
     * The Config travels as a Serializable extra, which GooglePayActivity reads back with
     * getSerializableExtra.
     */
    override fun createIntent(context: Context, input: Config): Intent =
        Intent(context, GooglePayActivity::class.java).putExtra(EXTRA_CONFIG, input)

    /**
     * A token is returned only for RESULT_OK with payment data present. Any other outcome gives a
     * null token and whatever error extra the activity set, which is null when the customer
     * cancels the sheet.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Result {
        val paymentData = intent?.getStringExtra(EXTRA_PAYMENT_DATA)
        return if (resultCode == Activity.RESULT_OK && paymentData != null) {
            // Walks the wallet's PaymentData JSON down to
            // paymentMethodData.tokenizationData.token. A missing key makes JSONObject throw a
            // JSONException rather than return null.
            val token = JSONObject(paymentData).getJSONObject("paymentMethodData")
                .getJSONObject("tokenizationData").getString("token")
            Result(token, null)
        } else {
            Result(null, intent?.getStringExtra(EXTRA_ERROR))
        }
    }

    /** amount is in minor units. */
    class Config(
        val merchantId: String,
        val merchantName: String,
        val environment: GooglePayEnvironment,
        val amount: Long,
        val currency: String,
        val allowedCardNetworks: ArrayList<String>,
    ) : Serializable

    /**
     * token is non-null only on success. Both fields are null on a cancel or when no result intent
     * comes back.
     */
    class Result(val token: String?, val errorMessage: String?)

    /**
     * Extra keys shared by the contract and GooglePayActivity; both sides must use the same names.
     */
    internal companion object {
        const val EXTRA_CONFIG = "google_pay_config"
        const val EXTRA_PAYMENT_DATA = "google_pay_payment_data"
        const val EXTRA_ERROR = "google_pay_error"
    }
}

/**
 * Runs one loadPaymentData call and ends through finishWith, which always sets both result extras,
 * either of which may be null.
 */
class GooglePayActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a re-creation the request is already running.
        if (savedInstanceState != null) return
        // The cast expects the Config that createIntent put in the intent; without it the cast
        // throws.
        @Suppress("DEPRECATION")
        val config = intent.getSerializableExtra(GooglePayActivityContract.EXTRA_CONFIG) as GooglePayActivityContract.Config
        // Any environment other than TEST maps to the production wallet environment.
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(
                if (config.environment == GooglePayEnvironment.TEST) WalletConstants.ENVIRONMENT_TEST else WalletConstants.ENVIRONMENT_PRODUCTION
            )
            .build()
        // GooglePayHelper builds the request as JSON, and fromJson turns it into the wallet's
        // PaymentDataRequest.
        val request = GooglePayHelper(config.merchantId, config.merchantName, allowedCardNetworks = config.allowedCardNetworks)
            .createPaymentDataRequest(amountToCoins(config.amount), config.currency)
        // The client is bound to this activity, so a resolution can start the payment sheet from
        // it and deliver the answer to onActivityResult.
        Wallet.getPaymentsClient(this, walletOptions)
            .loadPaymentData(PaymentDataRequest.fromJson(request.toString()))
            .addOnCompleteListener { task ->
                val error = task.exception
                // There are three outcomes: the data arrives at once, the sheet must be shown
                // first, or the call fails. A failure is reported with the exception message, or
                // with a default text when there is none.
                when {
                    task.isSuccessful -> finishWith(RESULT_OK, task.result.toJson(), null)
                    // The wallet shows its payment sheet first; its answer comes to onActivityResult.
                    error is ResolvableApiException -> error.startResolutionForResult(this, LOAD_PAYMENT_DATA_REQUEST)
                    else -> finishWith(RESULT_CANCELED, null, error?.message ?: "Google Pay is not available")
                }
            }
    }

    /**
     * Handles the payment sheet's answer. requestCode is not checked, since this activity starts
     * only that one request.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // getFromIntent returns null when the intent carries no payment data, which sends a
        // RESULT_OK without data to the failure branch.
        val paymentData = data?.let { PaymentData.getFromIntent(it) }
        when {
            resultCode == RESULT_OK && paymentData != null -> finishWith(RESULT_OK, paymentData.toJson(), null)
            // A customer cancel finishes with neither data nor error, so parseResult yields a
            // Result whose fields are both null.
            resultCode == RESULT_CANCELED -> finishWith(RESULT_CANCELED, null, null)
            else -> finishWith(RESULT_CANCELED, null, "Google Pay failed")
        }
    }

    /**
     * Both extras are put even when null, so parseResult tells results apart by resultCode and
     * whether EXTRA_PAYMENT_DATA is present.
     */
    private fun finishWith(resultCode: Int, paymentData: String?, error: String?) {
        setResult(
            resultCode,
            Intent()
                .putExtra(GooglePayActivityContract.EXTRA_PAYMENT_DATA, paymentData)
                .putExtra(GooglePayActivityContract.EXTRA_ERROR, error)
        )
        finish()
    }

    private companion object {
        /**
         * Request code for the payment-sheet resolution.
         */
        const val LOAD_PAYMENT_DATA_REQUEST = 991
    }
}
