/*
 * Runs a bounded background poll of payment status and handles the ACS, 3-D Secure 2 and
 * clarification steps that a status response can call for. run resets the last payment and starts
 * the poll. The handle methods store the current 3-D Secure page or clarification fields, then
 * report to callbacks on the main dispatcher. Redirects and sent clarification fields restart the
 * poll. The atomic references hold state shared by the poll job and outside callers. handleAcs or
 * handleThreeds2 must store a page before threeDSecureRedirectHandle is called.
 */
package com.renbero.msdk.core.domain.interactors.payment.status

import co.touchlab.stately.collections.IsoMutableList
import co.touchlab.stately.concurrency.value
import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.ClarificationFieldsException
import com.renbero.msdk.core.data.repository.acs.AcsRepository
import com.renbero.msdk.core.data.repository.clarification.ClarificationRepository
import com.renbero.msdk.core.data.repository.process.ProcessRepository
import com.renbero.msdk.core.data.repository.session.SessionRepository
import com.renbero.msdk.core.data.repository.status.StatusRepository
import com.renbero.msdk.core.data.repository.threeds2.Threeds2Repository
import com.renbero.msdk.core.domain.entities.clarification.ClarificationField
import com.renbero.msdk.core.domain.entities.clarification.ClarificationFieldValue
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.core.domain.entities.threeDSecure.Acs
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePage
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePageType
import com.renbero.msdk.core.domain.interactors.base.BaseInteractor
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * _request, _callback, _scope and the dispatchers used below are inherited from BaseInteractor,
 * which is typed by this request and delegate.
 */
class PaymentStatusInteractor internal constructor(
    internal val checkTimeout: Long,
    internal val statusRepository: StatusRepository,
    internal val acsRepository: AcsRepository,
    internal val threeds2Repository: Threeds2Repository,
    internal val clarificationRepository: ClarificationRepository,
    internal val sessionRepository: SessionRepository,
    internal val processRepository: ProcessRepository,
    bgDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : BaseInteractor<PaymentStatusRequest, PaymentStatusDelegate>(bgDispatcher, mainDispatcher) {

    companion object {
        /**
         * 10 * 60_000 = 600,000 ms, so each started poll job is cut off after ten minutes.
         */
        const val TOTAL_STATUS_CHECK_TIMEOUT_MS = 10 * 60_000L
        const val STATUS_CHECK_DELAY_MS = 2_000L
        const val THREEDS2_NOTIFICATION_TIMEOUT_DELAY_MS = 10_000L
    }

    /**
     * Appended to by each handleClarificationFields call, and never cleared in this class;
     * clarificationFields hands out a copied list.
     */
    internal val _clarificationFields = IsoMutableList<ClarificationField>()
    val clarificationFields get() = _clarificationFields.toList()

    /**
     * These atomic references are read and replaced both from the background poll coroutine and
     * from callers on other threads.
     */
    internal val _threeds2NotificationJob: AtomicReference<Job?> = AtomicReference(null)
    internal val _checkStatusJob: AtomicReference<Job?> = AtomicReference(null)
    internal val _lastPayment: AtomicReference<Payment?> = AtomicReference(null)
    internal val _threeDSecurePage: AtomicReference<ThreeDSecurePage?> = AtomicReference(null)

    /**
     * Falls back to AFTER when no request has been set yet.
     */
    val delayType get() = _request.value?.delayType ?: PaymentStatusDelayType.AFTER

    fun isApsPage() = _request.value?.isApsPage ?: false

    /**
     * Clears the payment left over from an earlier request before polling starts.
     */
    override suspend fun run(request: PaymentStatusRequest, callback: PaymentStatusDelegate?) {
        _lastPayment.value = null
        checkStatus()
    }

    internal suspend fun checkStatus() {
        // Cancelling first means a restart after a redirect or clarification replaces the running
        // poll instead of adding a parallel one.
        _checkStatusJob.value?.cancel()
        _checkStatusJob.value = CoroutineScope(bgDispatcher).launch {
            // The timeout is thrown as a cancellation, so the launched job simply ends; it does
            // not reach onError.
            withTimeout(TOTAL_STATUS_CHECK_TIMEOUT_MS) {
                pollPaymentStatus(this@PaymentStatusInteractor)
            }
        }
    }

    /**
     * Unlike run, this keeps _lastPayment and only replaces the running poll.
     */
    suspend fun continueCheckStatus() {
        checkStatus()
    }


    suspend fun threeDSecureRedirectHandle(url: String) {
        // Throws IllegalStateException if neither handleAcs nor handleThreeds2 has stored a page.
        val threeDSecurePage = checkNotNull(_threeDSecurePage.value) {
            "ThreeDSecurePage does not set"
        }
        // Query strings are dropped before comparing, so "shop/ret?x=1" matches a returnUrl of
        // "shop/ret?y=2".
        val urlWithoutParameters = url.split("?")[0]
        // A null returnUrl gives null here, which never equals the url part, so no callback or
        // restart happens.
        val returnWithoutParameters = threeDSecurePage.returnUrl?.split("?")?.get(0)

        // Frictionless and any other page types are ignored on redirect.
        when (threeDSecurePage.type) {
            ThreeDSecurePageType.THREE_DS_1 -> {
                if (urlWithoutParameters == returnWithoutParameters) {
                    withContext(mainDispatcher) {
                        threeDs1RedirectCallback(this@PaymentStatusInteractor)
                    }
                    checkStatus()
                }
            }
            ThreeDSecurePageType.THREE_DS_2_CHALLENGE -> {
                if (urlWithoutParameters == returnWithoutParameters) {
                    withContext(mainDispatcher) {
                        threeDs2RedirectCallback(this@PaymentStatusInteractor)
                    }
                    checkStatus()
                }
            }
            else -> {}
        }
    }

    suspend fun sendClarificationFields(fields: List<ClarificationFieldValue>) {
        when (val response = clarificationRepository.send(fields)) {
            is Response.Error -> {
                // Uses the exception's text when the error carries no message.
                onError(ClarificationFieldsException(response.message ?: response.exception.toString()))
            }
            is Response.Success -> {
                checkStatus()
            }
        }
    }

    // Handle new fields and payment from API response
    suspend fun handleClarificationFields(fields: List<ClarificationField>, payment: Payment) {
        // APS pages skip both storing the fields and the callback.
        if (isApsPage()) return
        _clarificationFields.addAll(fields)
        withContext(mainDispatcher) {
            clarificationFieldsCallback(this@PaymentStatusInteractor, fields, payment)
        }
    }

    // Handle new acs and payment from API response
    suspend fun handleAcs(acs: Acs, payment: Payment) {
        if (isApsPage()) return

        // Any missing or empty ACS value drops the response without a callback.
        val paReq = acs.paReq ?: return
        val md = acs.md ?: return
        val termUrl = acs.termUrl ?: return
        val acsUrl = acs.acsUrl ?: return

        if (paReq.isEmpty() || md.isEmpty() || termUrl.isEmpty() || acsUrl.isEmpty()) return

        val acsResponse = acsRepository.loadAcsPageContent(paReq, acsUrl, md, termUrl)

        // Stored even when loading failed; termUrl becomes the return URL, so a later redirect to
        // it is matched as THREE_DS_1.
        _threeDSecurePage.value = ThreeDSecurePage(null, acsUrl, termUrl, ThreeDSecurePageType.THREE_DS_1)

        if (acsResponse is Response.Error) {
            withContext(mainDispatcher) {
                acsErrorCallback(this@PaymentStatusInteractor, acsResponse)
            }
        }

        if (acsResponse is Response.Success) {
            withContext(mainDispatcher) {
                acsSuccessCallback(this@PaymentStatusInteractor, acs, acsResponse.value, payment)
            }
        }
    }

    // Handle new ThreeDS2 and payment from API response
    suspend fun handleThreeds2(
        url: String,
        returnUrl: String?,
        params: Map<String, String> = mapOf(),
        threeDSecurePageType: ThreeDSecurePageType,
        payment: Payment,
    ) {
        if (isApsPage()) return

        // error() throws IllegalStateException; 3-D Secure 1 is handled only by handleAcs.
        if (threeDSecurePageType == ThreeDSecurePageType.THREE_DS_1) {
            error("Wrong ThreeDSecurePageType")
        }

        if (threeDSecurePageType == ThreeDSecurePageType.THREE_DS_2_CHALLENGE) {
            // A challenge cancels any pending frictionless notification job.
            _threeds2NotificationJob.value?.cancel()
        }

        _threeDSecurePage.value = ThreeDSecurePage(null, url, returnUrl, threeDSecurePageType)

        val threeDS2Response = threeds2Repository.loadThreeds2PageContent(url, params)

        if (threeDS2Response is Response.Error) {
            withContext(mainDispatcher) {
                threeds2ErrorCallback(this@PaymentStatusInteractor, threeDS2Response)
            }
        }
        if (threeDS2Response is Response.Success) {
            withContext(mainDispatcher) {
                threeds2SuccessCallback(
                    this@PaymentStatusInteractor,
                    threeDS2Response.value,
                    url,
                    returnUrl,
                    threeDSecurePageType,
                    payment
                )
            }
            // Only a successful frictionless load starts the notification job, after the success
            // callback has run.
            if (threeDSecurePageType == ThreeDSecurePageType.THREE_DS_2_FRICTIONLESS) {
                handleNotify()
            }
        }
    }


    private suspend fun handleNotify() {
        _threeds2NotificationJob.value?.cancel()
        // If the base scope is null, no job is launched and the reference is set to null.
        _threeds2NotificationJob.value = _scope.value?.launch {
            withContext(bgDispatcher) {
                notifyTimeoutCallback(this@PaymentStatusInteractor)
            }
        }
    }

    /**
     * Polling is cancelled before the delegate is told, so it does not keep running after the
     * error is reported.
     */
    override fun onError(error: Throwable) {
        _checkStatusJob.value?.cancel()
        _callback.value?.apply {
            onError(ErrorCode.from(error), error.message ?: error.toString())
        }
    }
}
