/*
 * Shared helpers for the core tests: one gateway started lazily for the whole test JVM, sessions
 * set up to call it, random payment info, and a Recorder that turns delegate callbacks into short
 * event strings. A test starts a job through an interactor with a Recorder as its delegate, then
 * calls await, which runs Robolectric's main looper until the wanted event or any error is
 * recorded. submitPageForm stands in for the customer's browser on 3-D Secure pages.
 */
package com.renbero.msdk.core

import android.os.Looper
import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.clarification.ClarificationField
import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.SavedAccount
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.core.domain.entities.payment.PaymentStatus
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePage
import com.renbero.msdk.core.domain.interactors.analytics.error.ErrorEventDelegate
import com.renbero.msdk.core.domain.interactors.card.remove.CardRemoveDelegate
import com.renbero.msdk.core.domain.interactors.init.InitDelegate
import com.renbero.msdk.core.domain.interactors.init.InitRequest
import com.renbero.msdk.core.domain.interactors.pay.PayDelegate
import com.renbero.msdk.core.domain.interactors.pay.PayRequest
import com.renbero.msdk.stubs.gateway.StandInGateway
import com.renbero.msdk.stubs.gateway.start
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** One stand-in gateway for the test JVM. */
internal val gateway: StandInGateway by lazy { start() }

/**
 * The context initializer runs with the Robolectric application before the session is built, and
 * both host arguments of the release config point at the gateway.
 */
internal fun newSession(): MSDKCoreSession {
    ContextInitializer().create(RuntimeEnvironment.getApplication())
    return MSDKCoreSession(MSDKCoreSessionConfig.release(gateway.apiHost, gateway.apiHost))
}

/**
 * Each call draws fresh payment and customer ids, so tests never share saved cards or payments at
 * the gateway; the amount is 5000 minor units of USD.
 */
internal fun paymentInfo(projectId: Int = 1, paymentId: String = "payment-" + UUID.randomUUID()) =
    PaymentInfo(projectId, paymentId, 5000, "USD").apply {
        customerId = "customer-" + UUID.randomUUID()
        signature = "signature"
    }

/**
 * Starts init and returns only once "init" has arrived; an error or a timeout fails the test
 * inside await.
 */
internal fun MSDKCoreSession.init(info: PaymentInfo = paymentInfo()): Recorder =
    Recorder().also { initInteractor.execute(InitRequest(info), it) }.await("init")

/**
 * Starts a payment without waiting, leaving the caller to choose which event to await.
 */
internal fun MSDKCoreSession.pay(request: PayRequest): Recorder = Recorder().also { payInteractor.execute(request, it) }

/** Runs the main looper (where callbacks arrive) until [done] holds. */
internal fun awaitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
    // The deadline uses wall-clock time; when it passes, the function simply returns, and the
    // caller's own assertion reports the failure.
    val end = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < end) {
        // Callbacks posted to the main looper run only when it is idled here; sleeping alone would
        // never deliver them.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Does what the WebView does when the customer confirms a 3-D Secure page: posts its form. Returns the URL posted to. */
internal fun submitPageForm(html: String): String {
    // Takes the first action attribute as the URL and turns the &amp; entity back into &.
    val action = Regex("action=\"([^\"]+)\"").find(html)!!.groupValues[1].replace("&amp;", "&")
    // Every name/value pair in the page is form-encoded into the body, in page order.
    val body = Regex("name=\"([^\"]+)\" value=\"([^\"]*)\"").findAll(html)
        .joinToString("&") { URLEncoder.encode(it.groupValues[1], "UTF-8") + "=" + URLEncoder.encode(it.groupValues[2], "UTF-8") }
    (URL(action).openConnection() as HttpsURLConnection).run {
        // This single connection uses the JVM's default SSL context.
        sslSocketFactory = SSLContext.getDefault().socketFactory
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write(body.toByteArray()) }
        // Any status but 200 fails with the URL and the status in the message.
        check(responseCode == 200) { "$action answered $responseCode" }
        disconnect()
    }
    return action
}

/** Records every callback of the core's delegates as a short event line. */
internal class Recorder : PayDelegate, InitDelegate, CardRemoveDelegate, ErrorEventDelegate {
    /**
     * Thread-safe list and volatile fields, so the values written by callbacks can be read by the
     * waiting test.
     */
    val events = CopyOnWriteArrayList<String>()
    @Volatile var payment: Payment? = null
    @Volatile var page: ThreeDSecurePage? = null
    @Volatile var methods: List<PaymentMethod> = emptyList()
    @Volatile var accounts: List<SavedAccount> = emptyList()
    @Volatile var customerFields: List<CustomerField> = emptyList()
    @Volatile var clarificationFields: List<ClarificationField> = emptyList()

    /** Waits for an event starting with [event]; an unexpected error ends the wait at once. */
    fun await(event: String, timeoutMs: Long = 15_000): Recorder {
        // Any error event stops the wait early, so a failing job does not sit out the full
        // timeout; the assertion then fails unless the wanted event, which may itself start with
        // "error", is also there.
        awaitUntil(timeoutMs) { events.any { it.startsWith(event) || it.startsWith("error") } }
        assertTrue("expected '$event', got $events", events.any { it.startsWith(event) })
        return this
    }

    override fun onInitReceived(paymentMethods: List<PaymentMethod>, savedAccounts: List<SavedAccount>) {
        methods = paymentMethods
        accounts = savedAccounts
        events += "init"
    }

    override fun onPaymentRestored(payment: Payment) {
        this.payment = payment
        events += "restored"
    }

    override fun onPaymentCreated() {
        events += "created"
    }

    override fun onCustomerFields(customerFields: List<CustomerField>) {
        this.customerFields = customerFields
        events += "customer fields"
    }

    /**
     * Only the status name is recorded; the payment passed with it is not kept.
     */
    override fun onStatusChanged(status: PaymentStatus, payment: Payment) {
        events += "status $status"
    }

    override fun onThreeDSecure(page: ThreeDSecurePage, isCascading: Boolean, payment: Payment) {
        this.page = page
        events += "3ds ${page.type}"
    }

    override fun onThreeDSecureRedirectComplete() {
        events += "redirect complete"
    }

    override fun onClarificationFields(clarificationFields: List<ClarificationField>, payment: Payment) {
        this.clarificationFields = clarificationFields
        events += "clarification"
    }

    override fun onSuccess(payment: Payment) {
        this.payment = payment
        events += "success"
    }

    override fun onDecline(payment: Payment, isTryAgain: Boolean) {
        this.payment = payment
        events += if (isTryAgain) "try again" else "decline"
    }

    override fun onStatusCheckTimeout(payment: Payment?) {
        events += "status check timeout"
    }

    override fun onError(code: ErrorCode, message: String) {
        events += "error $code $message"
    }

    override fun onStartingRemove() {
        events += "removing"
    }

    /**
     * This Boolean onSuccess is the card-removal callback, and the one without arguments below is
     * the error-event callback; the Payment overload above serves payments.
     */
    override fun onSuccess(result: Boolean) {
        events += "removed $result"
    }

    override fun onSuccess() {
        events += "sent"
    }
}
