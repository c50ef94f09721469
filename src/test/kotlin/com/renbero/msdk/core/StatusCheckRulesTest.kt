/*
 * Runs PaymentStatusInteractor on its own with hand-written repositories: each status poll returns
 * the next scripted payment, and each 3-D Secure page load is logged to pages instead of fetched.
 * The interactor does its work on Dispatchers.Default and its callbacks on Dispatchers.Main, which
 * reach the shared Recorder while await runs the main looper. The tests check when an ACS or 3-D
 * Secure 2 page is loaded again, which return URL a challenge page gets, that restarting polling
 * replaces the running poll without an error, and that a slow gateway answer becomes
 * NETWORK_TIMEOUT.
 */
package com.renbero.msdk.core

import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.repository.acs.AcsRepository
import com.renbero.msdk.core.data.repository.clarification.ClarificationRepository
import com.renbero.msdk.core.data.repository.process.ProcessRepository
import com.renbero.msdk.core.data.repository.session.SessionRepositoryImpl
import com.renbero.msdk.core.data.repository.status.StatusRepository
import com.renbero.msdk.core.data.repository.threeds2.Threeds2Repository
import com.renbero.msdk.core.data.source.memory.session.InMemorySessionStorageImpl
import com.renbero.msdk.core.data.source.network.ApiEndpoints
import com.renbero.msdk.core.domain.entities.clarification.ClarificationFieldValue
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.core.domain.entities.payment.PaymentStatus
import com.renbero.msdk.core.domain.entities.status.StatusResponse
import com.renbero.msdk.core.domain.entities.threeDSecure.Acs
import com.renbero.msdk.core.domain.entities.threeDSecure.AcsReturnUrl
import com.renbero.msdk.core.domain.entities.threeDSecure.Threeds2
import com.renbero.msdk.core.domain.entities.threeDSecure.Threeds2Iframe
import com.renbero.msdk.core.domain.entities.threeDSecure.Threeds2Redirect
import com.renbero.msdk.core.domain.interactors.payment.status.PaymentStatusInteractor
import com.renbero.msdk.core.domain.interactors.payment.status.PaymentStatusRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.ConnectivityStatus
import com.renbero.msdk.core.network.networkConfiguration.defaultClientConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The status loop's 3-D Secure trigger rules over scripted /status answers, and the client's timeout. */
@RunWith(RobolectricTestRunner::class)
class StatusCheckRulesTest {

    /**
     * Page loads in call order; they are written from the worker dispatcher, so the list must be
     * thread-safe.
     */
    private val pages = CopyOnWriteArrayList<String>()
    private val recorder = Recorder()

    /**
     * A payment waiting for a 3-D Secure result, with either ACS data or 3-D Secure 2 data and an
     * optional cascading flag.
     */
    private fun awaiting3ds(acs: Acs? = null, threeds2: Threeds2? = null, cascading: Boolean? = null) =
        Payment(status = PaymentStatus.AWAITING_3DS_RESULT, acs = acs, threeds2 = threeds2, cascadingWithRedirect = cascading)

    /**
     * ACS data for n: acs(1) and acs(2) differ in their request, URL and MD but share the term
     * URL.
     */
    private fun acs(n: Int) = Acs("pareq$n", "https://acs/$n", "md$n", "https://shop/term")

    /**
     * Starts block on the main dispatcher and returns at once; the coroutine runs when the next
     * wait idles the main looper.
     */
    private fun onMain(block: suspend () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch { block() }
    }

    /** Polls answer [script] in turn, then keep answering its last payment. */
    private fun interactor(vararg script: Payment): PaymentStatusInteractor {
        // One counter for every poll: poll k reads script entry k until the end, then minOf holds
        // the index at the last entry. With a script of three, polls 0, 1 and 2 read entries 0 to
        // 2, and every later poll reads entry 2 again.
        var polls = 0
        val status = object : StatusRepository {
            override suspend fun status(methodCode: String?, methodType: Int?) =
                Response.Success(StatusResponse("success", script[minOf(polls++, script.size - 1)]))
        }
        // ACS loads log "acs" plus the MD, so the log shows which ACS was opened.
        val acsPages = object : AcsRepository {
            override suspend fun loadAcsPageContent(paReq: String, acsUrl: String, md: String, termUrl: String) =
                Response.Success("acs $md").also { pages += it.value }
        }
        // 3-D Secure 2 loads log the URL they were asked to open.
        val threeds2Pages = object : Threeds2Repository {
            override suspend fun loadThreeds2PageContent(url: String, params: Map<String, String>) =
                Response.Success("threeds2 $url").also { pages += it.value }
        }
        // Clarification is never reached in these tests; a call would throw.
        val clarification = object : ClarificationRepository {
            override suspend fun send(clarificationFields: List<ClarificationFieldValue>) = error("not used")
        }
        val process = object : ProcessRepository {
            override suspend fun processNotification() = Response.Success(Unit)
        }
        // The session repository is a real one over empty in-memory storage.
        return PaymentStatusInteractor(
            1, status, acsPages, threeds2Pages, clarification, SessionRepositoryImpl(InMemorySessionStorageImpl()), process,
            Dispatchers.Default, Dispatchers.Main,
        )
    }

    @Test
    fun frictionlessIframeOpensOnceWhilePollingGoesOn() {
        val iframe = awaiting3ds(threeds2 = Threeds2(iframe = Threeds2Iframe("https://acs/method")))
        // Script: processing, then the same iframe payment on two polls, then success; the iframe
        // page must be loaded only once.
        interactor(Payment(status = PaymentStatus.PROCESSING), iframe, iframe, Payment(status = PaymentStatus.SUCCESS))
            .execute(PaymentStatusRequest(), recorder)
        recorder.await("success")
        assertEquals(listOf("threeds2 https://acs/method"), pages)
    }

    @Test
    fun acsOpensOnlyWhenItsValuesChange() {
        // The first two polls carry the same ACS; the third carries a new ACS with the same term
        // URL and cascading set.
        val status = interactor(awaiting3ds(acs(1)), awaiting3ds(acs(1)), awaiting3ds(acs(2), cascading = true))
        status.execute(PaymentStatusRequest(), recorder)
        recorder.await("3ds THREE_DS_1")
        // Returning to the term URL with md1 lets polling go on to the later script entries.
        onMain { status.threeDSecureRedirectHandle("https://shop/term?MD=md1") }
        // The log is only compared once the second ACS has been loaded.
        awaitUntil { pages.size == 2 }
        // The same ACS on the next poll is not reopened; a new one (same TermUrl, cascading) is.
        assertEquals(listOf("acs md1", "acs md2"), pages)
        // Of the two ACS pages, only the return from the first was reported as a completed
        // redirect.
        assertEquals(1, recorder.events.count { it == "redirect complete" })
    }

    @Test
    fun challengeReturnsToTheSaleReturnUrl() {
        // The 3-D Secure 2 redirect carries its own returnUrl, which differs from the sale's
        // acsReturnUrl passed with the request below.
        val challenge = awaiting3ds(threeds2 = Threeds2(redirect = Threeds2Redirect("https://acs/challenge", returnUrl = "https://acs/return")))
        val status = interactor(challenge, Payment(status = PaymentStatus.SUCCESS))
        status.execute(PaymentStatusRequest(acsReturnUrl = AcsReturnUrl("https://shop/return?order=1")), recorder)
        recorder.await("3ds THREE_DS_2_CHALLENGE")
        // The page given to the app carries the sale's return URL, not the one inside the 3-D
        // Secure 2 data.
        assertEquals("https://shop/return?order=1", recorder.page?.returnUrl)
        onMain {
            // The 3-D Secure 2 return URL is passed first, then the sale's return URL with a
            // query; the event list below allows one redirect completion across both.
            status.threeDSecureRedirectHandle("https://acs/return")
            status.threeDSecureRedirectHandle("https://shop/return?cres=1")
        }
        recorder.await("success")
        // Status events are filtered out because their number depends on poll timing.
        assertEquals(listOf("3ds THREE_DS_2_CHALLENGE", "redirect complete", "success"), recorder.events.filterNot { it.startsWith("status") })
    }

    @Test
    fun pollingStartedAgainReplacesTheRunningPollQuietly() {
        // A thousand processing answers before success keep the first poll running when
        // continueCheckStatus starts another, and the new poll goes on through the same script
        // because the counter is shared.
        val status = interactor(*Array(1000) { Payment(status = PaymentStatus.PROCESSING) }, Payment(status = PaymentStatus.SUCCESS))
        status.execute(PaymentStatusRequest(), recorder)
        recorder.await("status PROCESSING")
        // Polling again while a poll runs (as PayInteractor.continueCheckStatus does) ends the old one without an error.
        onMain { status.continueCheckStatus() }
        // Reaching success proves the replaced poll ended without an error, since await would stop
        // at an error event and fail.
        recorder.await("success")
    }

    @Test
    fun slowAnswerIsANetworkTimeout() {
        // The client parses JSON that may hold keys it does not know.
        val json = Json { ignoreUnknownKeys = true }
        val client = ApiNetworkClient(
            HttpClient(OkHttp) {
                expectSuccess = true
                defaultClientConfig(json, InMemorySessionStorageImpl(), debugMode = false, apiEndpoints = ApiEndpoints(ApiVersion.V2))
                // the production timeouts (all three alike) scaled down
                install(HttpTimeout) { requestTimeoutMillis = 500; connectTimeoutMillis = 500; socketTimeoutMillis = 500 }
            },
            gateway.apiHost,
            ConnectivityStatus(),
        )
        // Project 408 makes the gateway answer after about 3 s, far beyond the 500 ms timeouts, so
        // the call must fail.
        val response = runBlocking {
            client.apiPost<JsonObject>("/v2/init", """{"project_id":408,"payment_id":"p","payment_amount":1}""", networkUnavailableWaitTimeout = null)
        }
        // The cast fails the test if the call succeeded; otherwise ErrorCode.from maps the error's
        // exception.
        assertEquals(ErrorCode.NETWORK_TIMEOUT, ErrorCode.from((response as Response.Error).exception))
    }
}
