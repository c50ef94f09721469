/*
 * Drives one request against MSDKCoreSession from a Robolectric test, with the session config and
 * the request chosen from system properties. run builds the config, calls init, and from the init
 * callback sends the chosen pay, remove or error-event request. The delegates answer field
 * requests with fieldValue and replay 3-D Secure forms over HTTP. Each final callback sets the
 * shared volatile finished flag. Meanwhile the test thread keeps advancing the main looper until
 * finished is set or the timeout passes. It then cancels the session, stops the gateway and
 * asserts finished.
 */
package com.renbero.msdk.examples

import android.os.Looper
import com.renbero.msdk.core.MSDKCoreSession
import com.renbero.msdk.core.MSDKCoreSessionConfig
import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.domain.entities.CardDate
import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.clarification.ClarificationField
import com.renbero.msdk.core.domain.entities.clarification.ClarificationFieldValue
import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.SavedAccount
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.core.domain.entities.payment.PaymentStatus
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePage
import com.renbero.msdk.core.domain.interactors.analytics.error.ErrorEventDelegate
import com.renbero.msdk.core.domain.interactors.analytics.error.ErrorEventRequest
import com.renbero.msdk.core.domain.interactors.card.remove.CardRemoveDelegate
import com.renbero.msdk.core.domain.interactors.card.remove.CardRemoveRequest
import com.renbero.msdk.core.domain.interactors.init.InitDelegate
import com.renbero.msdk.core.domain.interactors.init.InitRequest
import com.renbero.msdk.core.domain.interactors.pay.PayDelegate
import com.renbero.msdk.core.domain.interactors.pay.applePay.ApplePayAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.applePay.ApplePaySaleRequest
import com.renbero.msdk.core.domain.interactors.pay.applePay.ApplePayVerifyRequest
import com.renbero.msdk.core.domain.interactors.pay.aps.ApsSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.card.auth.CardAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.card.auth.CardAuthTokenizeRequest
import com.renbero.msdk.core.domain.interactors.pay.card.auth.SavedCardAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.card.sale.CardSaleTokenizeRequest
import com.renbero.msdk.core.domain.interactors.pay.card.sale.NewCardSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.card.sale.SavedCardSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.card.tokenize.CardTokenizeRequest
import com.renbero.msdk.core.domain.interactors.pay.card.verify.CardVerifyRequest
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePayAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePayEnvironment
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePaySaleRequest
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePayVerifyRequest
import com.renbero.msdk.core.domain.interactors.pay.payouts.CardPayoutRequest
import com.renbero.msdk.core.domain.interactors.pay.restore.PaymentRestoreRequest
import com.renbero.msdk.core.mock.MSDKCoreMockConfig
import com.renbero.msdk.core.mock.init.MockInitConfig
import com.renbero.msdk.core.utils.Duration
import com.renbero.msdk.stubs.gateway.start
import kotlinx.coroutines.DelicateCoroutinesApi
import org.junit.Assert.assertTrue
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of one payment with the core, run on the JVM under Robolectric:
 *   mvn -B -q test -Dtest=CoreExample -Dmode=mock -Drequest=sale
 * Properties (default): mode (mock) mock | gateway (the stand-in gateway, started here);
 * outcome (success) success | decline, for the mock flows; request (sale) sale | auth | saved-sale |
 * saved-auth | token-sale | token-auth | verify | tokenize | gpay-sale | gpay-auth | gpay-verify |
 * apay-sale | apay-auth | apay-verify | aps | payout | remove | restore | error-event;
 * projectId (1), paymentId (a new one), amount (1031), currency (USD), customerId (customer-1);
 * pan (4242424242424242), cvv (123), month (12), year (2030), holder (JOHN DOE);
 * accountId and token (of the first saved card), walletToken (wallet-token), merchantId (merchant-1),
 * apsCode (online_banking); field.NAME for a customer or clarification field; timeout (60 s).
 */
@RunWith(RobolectricTestRunner::class)
class CoreExample {

    /**
     * A blank property counts as unset, so -Dname= yields the default and no property can be set
     * to an empty string here.
     */
    private fun prop(name: String, default: String) = System.getProperty(name)?.takeIf { it.isNotEmpty() } ?: default

    private fun fieldValue(name: String) = prop(
        "field.$name",
        when {
            "email" in name -> "john.doe@example.com"
            "phone" in name -> "12025550123"
            "Date" in name -> "01-01-1990"
            else -> "John"
        }
    )

    @Volatile
    private var finished = false

    private fun show(line: String) = println("[CoreExample] $line")

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun run() {
        val request = prop("request", "sale")
        // In gateway mode, start() returns a gateway whose apiHost fills both hosts of the release
        // config. Otherwise gateway stays null, and the later gateway?.stop() then does nothing.
        val gateway = if (prop("mode", "mock") == "gateway") start() else null
        val decline = prop("outcome", "success") == "decline"
        // Branch order matters. Gateway mode ignores both outcome and request. A restore request
        // reuses the payment-status part of the full success or decline mock, so only the init
        // answer differs.
        val config = when {
            gateway != null -> MSDKCoreSessionConfig.release(gateway.apiHost, gateway.apiHost)
            // The mocked init then answers with a payment in progress, which the restore request picks up.
            request == "restore" -> MSDKCoreSessionConfig.mock(
                MSDKCoreMockConfig(
                    MockInitConfig(returnPayment = true),
                    (if (decline) MSDKCoreMockConfig.fullDeclineFlow(Duration.millis(1))
                    else MSDKCoreMockConfig.fullSuccessFlow(Duration.millis(1))).paymentStatusesConfig
                )
            )
            decline -> MSDKCoreSessionConfig.mockFullDeclineFlow(Duration.millis(1))
            else -> MSDKCoreSessionConfig.mockFullSuccessFlow(Duration.millis(1))
        }
        val session = MSDKCoreSession(config)
        // Project id, payment id, amount and currency are passed by position. A non-numeric
        // projectId or amount throws NumberFormatException before any request is sent. The default
        // payment id ends in the current milliseconds, so each run gets a new id unless paymentId
        // is given.
        val paymentInfo = PaymentInfo(
            prop("projectId", "1").toInt(),
            prop("paymentId", (if (request == "restore") "restore-" else "example-") + System.currentTimeMillis()),
            prop("amount", "1031").toLong(),
            prop("currency", "USD"),
        ).apply {
            customerId = prop("customerId", "customer-1")
            // The token is read raw, without prop. An empty -Dtoken= therefore sets an empty
            // string rather than null, and pay then keeps it instead of taking the saved card's
            // token.
            token = System.getProperty("token")
        }

        val payDelegate = object : PayDelegate {
            override fun onPaymentCreated() = show("onPaymentCreated")

            // Answers at once, sending one value per requested field, in the order the fields were
            // given.
            override fun onCustomerFields(customerFields: List<CustomerField>) {
                show("onCustomerFields ${customerFields.map { it.name }}")
                session.payInteractor.sendCustomerFields(customerFields.map { CustomerFieldValue(it.name, fieldValue(it.name)) })
            }

            override fun onStatusChanged(status: PaymentStatus, payment: Payment) = show("onStatusChanged $status")

            override fun onThreeDSecure(page: ThreeDSecurePage, isCascading: Boolean, payment: Payment) {
                show("onThreeDSecure ${page.type} ${page.loadUrl} -> ${page.returnUrl}")
                // As a web view would: the customer confirms the page's form, which posts to the return URL.
                val action = Regex("action=\"([^\"]+)\"").find(page.content.orEmpty()) ?: return
                // Only &amp; is unescaped, so the URL's query separators survive; any other HTML
                // entity is left as it is.
                val url = action.groupValues[1].replace("&amp;", "&")
                // Matches only attributes written as name then value, in double quotes. Values are
                // URL-encoded and names are not. For example, name="x" value="a b" yields x=a+b,
                // and further pairs are joined with &.
                val form = Regex("name=\"([^\"]+)\" value=\"([^\"]*)\"").findAll(page.content.orEmpty())
                    .joinToString("&") { "${it.groupValues[1]}=${URLEncoder.encode(it.groupValues[2], "UTF-8")}" }
                // The post runs on its own thread, so the blocking HTTP call does not stall the
                // main looper that the test thread is driving. runCatching turns a failure into
                // the logged text, so the redirect is handled whether or not the post succeeded.
                thread {
                    show("3-D Secure page posts to $url: " + runCatching {
                        (URL(url).openConnection() as HttpURLConnection).run {
                            // The connect timeout is 3000 ms, and doOutput must be set before the
                            // body is written.
                            connectTimeout = 3000; requestMethod = "POST"; doOutput = true
                            outputStream.use { it.write(form.toByteArray()) }
                            // Reading responseCode sends the request and waits for the reply, and
                            // that code is what gets logged.
                            responseCode
                        }
                    }.getOrElse { it.toString() })
                    // The core is handed the form's action URL, not the page's returnUrl.
                    session.payInteractor.threeDSecureRedirectHandle(url)
                }
            }

            override fun onThreeDSecureRedirectComplete() = show("onThreeDSecureRedirectComplete")

            // Clarification fields use the same fieldValue defaults and field.NAME overrides as
            // customer fields.
            override fun onClarificationFields(clarificationFields: List<ClarificationField>, payment: Payment) {
                show("onClarificationFields ${clarificationFields.map { it.name }}")
                session.payInteractor.sendClarificationFields(clarificationFields.map { ClarificationFieldValue(it.name, fieldValue(it.name)) })
            }

            override fun onSuccess(payment: Payment) = end("onSuccess", payment)

            override fun onDecline(payment: Payment, isTryAgain: Boolean) = end("onDecline isTryAgain=$isTryAgain", payment)

            override fun onStatusCheckTimeout(payment: Payment?) = end("onStatusCheckTimeout", payment)

            override fun onError(errorCode: ErrorCode, message: String) = end("onError $errorCode $message", null)

            // Shared by the four final pay callbacks. It logs the line and, when a payment is
            // given, encodes it with the session's serializer; onError always passes null. It then
            // sets finished.
            private fun end(line: String, payment: Payment?) {
                show(line)
                payment?.let { show("payment ${session.serializer.encodeToString(Payment.serializer(), it)}") }
                finished = true
            }
        }

        // Runs from the init delegate after init. For a restore, savedAccounts is empty, so the
        // saved-card defaults fall back.
        fun pay(savedAccounts: List<SavedAccount>) {
            val date = CardDate(prop("month", "12").toInt(), prop("year", "2030").toInt())
            val pan = prop("pan", "4242424242424242")
            val cvv = prop("cvv", "123")
            val holder = prop("holder", "JOHN DOE")
            // With no saved account and no accountId property the id is 0; a non-numeric accountId
            // throws.
            val accountId = prop("accountId", savedAccounts.firstOrNull()?.id?.toString() ?: "0").toLong()
            val walletToken = prop("walletToken", "wallet-token")
            val merchantId = prop("merchantId", "merchant-1")
            // The session's payment info is the one given to init; a token request reads its token.
            if (paymentInfo.token == null) paymentInfo.token = savedAccounts.firstOrNull()?.token
            // remove and error-event go to their own interactors and return from pay, so
            // payDelegate is never used for them. An unknown name throws IllegalStateException
            // through error().
            val payRequest = when (request) {
                "sale" -> NewCardSaleRequest(cvv, pan, date, holder)
                "auth" -> CardAuthRequest(cvv, pan, date, holder)
                "saved-sale" -> SavedCardSaleRequest(cvv, accountId)
                "saved-auth" -> SavedCardAuthRequest(cvv, accountId)
                "token-sale" -> CardSaleTokenizeRequest(cvv)
                "token-auth" -> CardAuthTokenizeRequest(cvv)
                "verify" -> CardVerifyRequest(cvv, pan, date, holder)
                "tokenize" -> CardTokenizeRequest(pan, date, holder)
                "gpay-sale" -> GooglePaySaleRequest(merchantId, walletToken, GooglePayEnvironment.TEST)
                "gpay-auth" -> GooglePayAuthRequest(merchantId, walletToken, GooglePayEnvironment.TEST)
                "gpay-verify" -> GooglePayVerifyRequest(merchantId, walletToken, GooglePayEnvironment.TEST)
                "apay-sale" -> ApplePaySaleRequest(walletToken)
                "apay-auth" -> ApplePayAuthRequest(walletToken)
                "apay-verify" -> ApplePayVerifyRequest(walletToken)
                "aps" -> ApsSaleRequest(prop("apsCode", "online_banking"))
                "payout" -> CardPayoutRequest(cvv, pan, date, holder)
                "restore" -> PaymentRestoreRequest()
                "remove" -> return session.cardRemoveInteractor.execute(CardRemoveRequest(accountId), object : CardRemoveDelegate {
                    override fun onStartingRemove() = show("onStartingRemove")
                    // Both remove outcomes set finished, and success does so whether result is
                    // true or false.
                    override fun onSuccess(result: Boolean) = show("onSuccess $result").also { finished = true }
                    override fun onError(code: ErrorCode, message: String) = show("onError $code $message").also { finished = true }
                })
                "error-event" -> return session.errorEventInteractor.execute(
                    ErrorEventRequest(exceptionName = "ExampleException", exceptionDescription = "example", paymentId = paymentInfo.paymentId),
                    object : ErrorEventDelegate {
                        override fun onSuccess() = show("onSuccess").also { finished = true }
                        override fun onError(code: ErrorCode, message: String) = show("onError $code $message").also { finished = true }
                    }
                )
                else -> error("unknown request $request")
            }
            show("request $request")
            // Starts the payment; every outcome arrives on payDelegate.
            session.payInteractor.execute(payRequest, payDelegate)
        }

        // pay runs from onInitReceived for every request except restore, and from
        // onPaymentRestored only for restore. If a restore's init brings back no payment, no
        // request is sent and the run ends at the deadline.
        session.initInteractor.execute(InitRequest(paymentInfo), object : InitDelegate {
            override fun onInitReceived(paymentMethods: List<PaymentMethod>, savedAccounts: List<SavedAccount>) {
                show("onInitReceived methods ${paymentMethods.map { it.code }}, saved accounts ${savedAccounts.map { "${it.id} ${it.number}" }}")
                if (request != "restore") pay(savedAccounts)
            }

            override fun onPaymentRestored(payment: Payment) {
                show("onPaymentRestored ${payment.id} ${payment.status}")
                if (request == "restore") pay(emptyList())
            }

            override fun onError(code: ErrorCode, message: String) {
                show("onError $code $message")
                finished = true
            }
        })

        // Callbacks come on the main thread; under Robolectric its looper (and clock) is moved on here.
        val deadline = System.currentTimeMillis() + prop("timeout", "60").toLong() * 1000
        // Each pass runs queued main-thread tasks and moves Robolectric's clock on by 100 ms. The
        // 10 ms sleep gives background threads, such as the 3-D Secure post, real time to run.
        // With the default 60, the loop stops 60000 ms after polling begins.
        while (!finished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(10)
        }
        show(if (finished) "finished" else "no final callback in time")
        // Cleanup runs before the assert, so the session is cancelled and the gateway stopped even
        // after a timeout. assertTrue then fails the test when no final callback came.
        session.cancel()
        gateway?.stop()
        assertTrue(finished)
    }
}
