package com.renbero.msdk.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.renbero.msdk.core.MSDKCoreSession
import com.renbero.msdk.core.MSDKCoreSessionConfig
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.core.manager.resource.strings.StringResourceManager
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.navigation.Navigator
import com.renbero.msdk.ui.navigation.RootNavigationView
import com.renbero.msdk.ui.presentation.main.MainViewModel
import com.renbero.msdk.ui.presentation.main.PaymentMethodsViewModel
import com.renbero.msdk.ui.theme.SDKTheme
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Hosts the whole payment flow. Start it with the intent from [createIntent] and read the outcome in
 * onActivityResult / an ActivityResult callback:
 * - [RESULT_SUCCESS] or [RESULT_DECLINE] with the payment as JSON in [EXTRA_PAYMENT];
 * - [RESULT_CANCELLED] when the customer closes the flow;
 * - [RESULT_ERROR] with [EXTRA_ERROR_CODE] (an ErrorCode name) and [EXTRA_ERROR_MESSAGE].
 */
class PaymentActivity : ComponentActivity(), PaymentDelegate {

    private val optionsId: String? get() = intent.getStringExtra(EXTRA_OPTIONS_ID)

    // The session lives in the main view model, so it outlives configuration changes and is
    // cancelled when the flow ends.
    private val mainViewModel: MainViewModel by viewModels {
        viewModelFactory {
            initializer {
                MainViewModel(
                    MSDKCoreSession(
                        if (BuildConfig.DEBUG) {
                            MSDKCoreSessionConfig.debug(BuildConfig.API_HOST, BuildConfig.WS_API_HOST)
                        } else {
                            MSDKCoreSessionConfig.release(BuildConfig.API_HOST, BuildConfig.WS_API_HOST)
                        }
                    )
                )
            }
        }
    }
    private val paymentMethodsViewModel: PaymentMethodsViewModel by viewModels {
        viewModelFactory { initializer { PaymentMethodsViewModel(mainViewModel.msdkSession, mainViewModel) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val paymentOptions = optionsId?.let { optionsById[it] }
        if (paymentOptions == null) {
            finishWithResult(RESULT_ERROR, Intent().putExtra(EXTRA_ERROR_MESSAGE, "Payment options are missing"))
            return
        }
        val msdkSession = mainViewModel.msdkSession
        stringResourceManager = msdkSession.stringResourceManager

        setContent {
            val navigator = remember { Navigator() }
            CompositionLocalProvider(
                LocalMsdkSession provides msdkSession,
                LocalMainViewModel provides mainViewModel,
                LocalPaymentMethodsViewModel provides paymentMethodsViewModel,
                LocalPaymentOptions provides paymentOptions,
            ) {
                SDKTheme {
                    RootNavigationView(
                        actionType = paymentOptions.actionType,
                        navigator = navigator,
                        delegate = this,
                        onCancel = { finishWithResult(RESULT_CANCELLED, null) },
                        onError = { error, _ -> onError(error) }
                    )
                }
            }
        }
    }

    override fun onCompleteWithSuccess(payment: Payment) = finishWithPayment(RESULT_SUCCESS, payment)

    override fun onCompleteWithDecline(payment: Payment) = finishWithPayment(RESULT_DECLINE, payment)

    private fun onError(error: ErrorResult) = finishWithResult(
        RESULT_ERROR,
        Intent()
            .putExtra(EXTRA_ERROR_CODE, error.code.name)
            .putExtra(EXTRA_ERROR_MESSAGE, error.message)
    )

    private fun finishWithPayment(resultCode: Int, payment: Payment) = finishWithResult(
        resultCode,
        // The core keeps the payment's own JSON in Payment.json.
        Intent().putExtra(
            EXTRA_PAYMENT,
            payment.json ?: mainViewModel.msdkSession.serializer.encodeToString(Payment.serializer(), payment)
        )
    )

    private fun finishWithResult(resultCode: Int, data: Intent?) {
        if (isFinishing) return
        setResult(resultCode, data)
        finish()
    }

    override fun onDestroy() {
        if (isFinishing) optionsId?.let { optionsById.remove(it) }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_OPTIONS_ID = "com.renbero.msdk.ui.OPTIONS_ID"
        const val EXTRA_PAYMENT = "com.renbero.msdk.ui.PAYMENT"
        const val EXTRA_ERROR_CODE = "com.renbero.msdk.ui.ERROR_CODE"
        const val EXTRA_ERROR_MESSAGE = "com.renbero.msdk.ui.ERROR_MESSAGE"

        const val RESULT_SUCCESS = Activity.RESULT_OK
        const val RESULT_CANCELLED = Activity.RESULT_CANCELED
        const val RESULT_DECLINE = Activity.RESULT_FIRST_USER
        const val RESULT_ERROR = Activity.RESULT_FIRST_USER + 1

        // Options hold a Bitmap and core objects that are not Parcelable, so the intent carries
        // only the key under which they wait here until the flow ends.
        private val optionsById = ConcurrentHashMap<String, SDKPaymentOptions>()

        /** Server strings of the running session, read by getStringOverride. */
        internal lateinit var stringResourceManager: StringResourceManager

        fun createIntent(context: Context, paymentOptions: SDKPaymentOptions): Intent {
            val id = UUID.randomUUID().toString()
            optionsById[id] = paymentOptions
            return Intent(context, PaymentActivity::class.java).putExtra(EXTRA_OPTIONS_ID, id)
        }
    }
}
