/*
 * Drives MSDKCoreSession in its mock modes without any UI and checks the order of the callbacks a
 * payment produces. runSale starts init first. From onInitReceived it starts a new-card sale, or
 * from onPaymentRestored it starts a restore request. Its PayDelegate answers each request the
 * mock makes (customer fields, clarification fields, the 3-D Secure page) by calling back into
 * session.payInteractor, and it records each callback name as it arrives. A polling loop then
 * moves Robolectric's main looper until a terminal callback sets finished or 30 seconds pass. It
 * cancels the session and returns the names, which each test compares with one expected list.
 */
package com.renbero.msdk.core.mock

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
import com.renbero.msdk.core.domain.interactors.init.InitDelegate
import com.renbero.msdk.core.domain.interactors.init.InitRequest
import com.renbero.msdk.core.domain.interactors.pay.PayDelegate
import com.renbero.msdk.core.domain.interactors.pay.card.sale.NewCardSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.restore.PaymentRestoreRequest
import com.renbero.msdk.core.mock.init.MockInitConfig
import com.renbero.msdk.core.mock.payment.MockPaymentStatusesConfig
import com.renbero.msdk.core.mock.payment.statuses.MockProcessingStatus
import com.renbero.msdk.core.mock.payment.statuses.MockSuccessStatus
import com.renbero.msdk.core.utils.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MockFlowTest {

    /** Init, a new-card sale, and every step the mock asks for, answered as a host would; returns the callbacks seen. */
    private fun runSale(config: MSDKCoreSessionConfig, restore: Boolean = false): List<String> {
        // A fresh session for each run; the delegates below capture it so they can answer through
        // its payInteractor.
        val session = MSDKCoreSession(config)
        val events = mutableListOf<String>()
        // Set by each terminal callback (success, decline, timeout and both onError handlers); the
        // polling loop below stops on it.
        var finished = false
        val payDelegate = object : PayDelegate {
            override fun onPaymentCreated() { events += "created" }
            override fun onCustomerFields(customerFields: List<CustomerField>) {
                events += "customerFields"
                // Every requested field gets the value "1", and the event is recorded before
                // answering, so "customerFields" precedes whatever the answer leads to, such as
                // "created" in the full flows.
                session.payInteractor.sendCustomerFields(customerFields.map { CustomerFieldValue(it.name, "1") })
            }
            // Status changes are not recorded, so the expected lists hold only the steps that ask
            // for an answer or end the flow.
            override fun onStatusChanged(status: PaymentStatus, payment: Payment) {}
            override fun onThreeDSecure(page: ThreeDSecurePage, isCascading: Boolean, payment: Payment) {
                events += "threeDSecure"
                // The redirect target is the first action="..." attribute in the page HTML;
                // content holding action="/acs" gives "/acs". Without a match, !! fails the test
                // with a NullPointerException.
                val action = Regex("action=\"([^\"]+)\"").find(page.content.orEmpty())!!.groupValues[1]
                // Handing back the form's action plays the browser's redirect; in the full flows
                // the next recorded event is "redirectComplete".
                session.payInteractor.threeDSecureRedirectHandle(action)
            }
            override fun onThreeDSecureRedirectComplete() { events += "redirectComplete" }
            override fun onClarificationFields(clarificationFields: List<ClarificationField>, payment: Payment) {
                events += "clarification"
                // Each clarification field is answered with "12345".
                session.payInteractor.sendClarificationFields(clarificationFields.map { ClarificationFieldValue(it.name, "12345") })
            }
            override fun onSuccess(payment: Payment) { events += "success"; finished = true }
            override fun onDecline(payment: Payment, isTryAgain: Boolean) { events += "decline"; finished = true }
            override fun onStatusCheckTimeout(payment: Payment?) { events += "timeout"; finished = true }
            override fun onError(errorCode: ErrorCode, message: String) { events += "error $errorCode $message"; finished = true }
        }
        // Pay is started only from inside init's callbacks, so it never runs before init has
        // answered.
        session.initInteractor.execute(InitRequest(PaymentInfo(1, "mock_payment", 1031, "USD")), object : InitDelegate {
            override fun onInitReceived(paymentMethods: List<PaymentMethod>, savedAccounts: List<SavedAccount>) {
                events += "init"
                // With restore set, no sale is started, and onPaymentRestored drives the payment
                // instead.
                if (!restore) session.payInteractor.execute(
                    NewCardSaleRequest(cvv = "123", pan = "4242424242424242", expiryDate = CardDate(12, 2030), cardHolder = "JOHN DOE"),
                    payDelegate
                )
            }
            override fun onPaymentRestored(payment: Payment) {
                events += "restored"
                // The same payDelegate is reused, so the restored payment's callbacks are recorded
                // like a sale's.
                session.payInteractor.execute(PaymentRestoreRequest(), payDelegate)
            }
            override fun onError(code: ErrorCode, message: String) { events += "error $code $message"; finished = true }
        })
        // A wall-clock limit: if no terminal callback comes within 30 s, the events so far are
        // returned and the failed assertion shows where the flow stopped.
        val deadline = System.currentTimeMillis() + 30_000
        while (!finished && System.currentTimeMillis() < deadline) {
            // Main-thread delays (the mocked init's timeout) run on Robolectric's clock, so it is moved on here.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // Each pass moves Robolectric's clock by 100 ms against about 10 ms of real time; the
            // real sleep leaves other threads time to run between looper advances.
            Thread.sleep(10)
        }
        // The session is cancelled whether the loop ended on a terminal callback or on the
        // deadline.
        session.cancel()
        return events
    }

    @Test
    fun fullSuccessFlowRunsEveryStepToSuccess() {
        // Duration.millis(1) keeps the mock's delays short. The expected order asks for customer
        // fields before the payment is created, then clarification, the 3-D Secure page and its
        // redirect, then success.
        assertEquals(
            listOf("init", "customerFields", "created", "clarification", "threeDSecure", "redirectComplete", "success"),
            runSale(MSDKCoreSessionConfig.mockFullSuccessFlow(Duration.millis(1)))
        )
    }

    @Test
    fun fullDeclineFlowRunsEveryStepToDecline() {
        // Same steps as the success flow; only the final callback differs.
        assertEquals(
            listOf("init", "customerFields", "created", "clarification", "threeDSecure", "redirectComplete", "decline"),
            runSale(MSDKCoreSessionConfig.mockFullDeclineFlow(Duration.millis(1)))
        )
    }

    @Test
    fun customConfigRestoresThePaymentInitReturns() {
        // Init waits 1 ms and returns a payment to restore, whose statuses are processing and then
        // success.
        val config = MSDKCoreMockConfig(
            MockInitConfig(timeout = Duration.millis(1), returnPayment = true),
            MockPaymentStatusesConfig(listOf(MockProcessingStatus(null), MockSuccessStatus()))
        )
        // restore = true keeps runSale from starting a sale, so only init, the restore and the
        // final status appear; no field or 3-D Secure step is configured in the statuses.
        assertEquals(listOf("init", "restored", "success"), runSale(MSDKCoreSessionConfig.mock(config), restore = true))
    }
}
