/*
 * Drives a payment after its request runs: it polls the payment status and walks the user through
 * clarification fields and 3-D Secure pages. run clears the last known payment and calls
 * checkStatus, which starts a polling job on the background dispatcher with a total time limit. A
 * timeout is reported with the last payment seen, and any other failure that is not a cancellation
 * goes to onError, which stops polling. The ACS and 3-D Secure 2 handlers store the page they show
 * in _threeDSecurePage, and threeDSecureRedirectHandle later matches a redirect URL against that
 * page's return URL to resume polling.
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * The repositories and jobs are internal rather than private, and checkStatusLoop receives the
 * interactor itself, so code in this module outside the class can reach them.
 */
internal class PaymentStatusInteractor(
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

    /**
     * addAll appends, so fields from successive handleClarificationFields calls accumulate here;
     * clarificationFields hands out a copy taken with toList.
     */
    internal val _clarificationFields = IsoMutableList<ClarificationField>()
    val clarificationFields get() = _clarificationFields.toList()

    internal val _threeds2NotificationJob = AtomicReference<Job?>(null)
    /**
     * Each reference holds at most one live job: whoever starts a new job cancels the stored one
     * first.
     */
    internal val _checkStatusJob = AtomicReference<Job?>(null)

    /**
     * Cleared by run and passed to onStatusCheckTimeout, so a timeout may report null.
     */
    internal val _lastPayment: AtomicReference<Payment?> = AtomicReference(null)

    /**
     * With no request set, the delay type is AFTER and the page is not treated as an APS page.
     */
    val delayType get() = _request.value?.delayType ?: PaymentStatusDelayType.AFTER
    val isApsPage get() = _request.value?.isApsPage ?: false

    override suspend fun run(request: PaymentStatusRequest, callback: PaymentStatusDelegate?) {
        _lastPayment.value = null
        checkStatus()
    }

    internal suspend fun checkStatus() {
        // Cancelling first keeps a second call from leaving two loops polling at once.
        _checkStatusJob.value?.cancel()
        // The scope is built here rather than taken from the interactor's scope, so cancel() has
        // to stop this job itself.
        _checkStatusJob.value = CoroutineScope(bgDispatcher).launch {
            // The limit is 10 * 60 * 1000 = 600000 ms. When it runs out, the inner loop completes
            // with TimeoutCancellationException.
            withTimeout(TOTAL_STATUS_CHECK_TIMEOUT_MS) {
                launch {
                    checkStatusLoop(this@PaymentStatusInteractor)
                }
                    .invokeOnCompletion {
                        // A null cause means the loop finished normally, and nothing is reported.
                        it ?: return@invokeOnCompletion

                        // TimeoutCancellationException is itself a CancellationException, so it
                        // must be matched before the generic cancellation filter, or timeouts
                        // would be dropped silently.
                        when (it) {
                            is TimeoutCancellationException -> {
                                _callback.value?.onStatusCheckTimeout(_lastPayment.value)
                            }
                            else -> {
                                // Cancellations (a restarted poll, cancel()) go unreported.
                                if (it !is CancellationException) {
                                    onError(it)
                                }
                            }
                        }
                    }
            }
        }
    }

    suspend fun continueCheckStatus() {
        checkStatus()
    }

    suspend fun threeDSecureRedirectHandle(url: String) {
        // Throws IllegalStateException unless handleAcs or handleThreeds2 has stored a page.
        val threeDSecurePage = checkNotNull(_threeDSecurePage.value) { "ThreeDSecurePage does not set" }
        // split always returns at least one element, so a URL with no query still works. For
        // example, "ret?x=1" gives "ret" and is compared with the return URL cut the same way.
        val (urlWithoutParameters) = url.split("?")
        // A null returnUrl yields null, which never equals the redirect string, so nothing
        // happens.
        val returnUrlWithoutParameters = threeDSecurePage.returnUrl?.split("?")?.get(0)

        // Only THREE_DS_1 and challenge pages react to redirects. A frictionless page falls
        // through to the else branch.
        when (threeDSecurePage.type) {
            ThreeDSecurePageType.THREE_DS_1 -> {
                if (urlWithoutParameters == returnUrlWithoutParameters) {
                    executeCallback {
                        notifyThreeDSecureRedirectComplete()
                    }

                    // Polling restarts only after the callback has been told that the redirect
                    // finished.
                    checkStatus()
                }
            }

            ThreeDSecurePageType.THREE_DS_2_CHALLENGE -> {
                if (urlWithoutParameters == returnUrlWithoutParameters) {
                    executeCallback {
                        notifyThreeDSecureRedirectCompleteAgain()
                    }

                    checkStatus()
                }
            }

            else -> {} // do nothing
        }
    }

    suspend fun sendClarificationFields(fields: List<ClarificationFieldValue>) {
        // An Error stops polling through onError, using the exception's text when the error has no
        // message. A Success restarts polling.
        val sendResponse = clarificationRepository.send(fields)
        (sendResponse as? Response.Error)?.let { onError(ClarificationFieldsException(it.message ?: it.exception.toString())) }
        (sendResponse as? Response.Success)?.let { checkStatus() }
    }

    internal suspend fun handleClarificationFields(fields: List<ClarificationField>, payment: Payment) {
        // On an APS page, clarification fields are neither stored nor passed on.
        if (isApsPage) return

        _clarificationFields.addAll(fields)

        executeCallback {
            _callback.value?.onClarificationFields(fields, payment)
        }
    }

    internal val _threeDSecurePage = AtomicReference<ThreeDSecurePage?>(null)

    internal suspend fun handleAcs(acs: Acs, payment: Payment) {
        if (isApsPage) return
        // All four ACS values must be non-empty. If any is missing, the method returns without
        // loading a page or notifying the callback.
        val md = acs.md.takeUnless { it.isNullOrEmpty() } ?: return
        val paReq = acs.paReq.takeUnless { it.isNullOrEmpty() } ?: return
        val termUrl = acs.termUrl.takeUnless { it.isNullOrEmpty() } ?: return
        val acsUrl = acs.acsUrl.takeUnless { it.isNullOrEmpty() } ?: return

        val acsResponse: Response<String> = acsRepository
            .loadAcsPageContent(paReq = paReq, acsUrl = acsUrl, md = md, termUrl = termUrl)

        // The page is stored before the response is checked, so a later redirect can still match
        // termUrl even when the load failed.
        _threeDSecurePage.value = ThreeDSecurePage(
            loadUrl = acsUrl,
            returnUrl = termUrl,
            type = ThreeDSecurePageType.THREE_DS_1,
        )

        (acsResponse as? Response.Error)?.let {
            executeCallback {
                onError(it.exception)
            }
        }

        (acsResponse as? Response.Success)?.let {
            executeCallback {
                notifyThreeDSecurePage(it.value, acsUrl, termUrl, ThreeDSecurePageType.THREE_DS_1, payment)
            }
        }
    }

    internal suspend fun handleThreeds2(
        url: String,
        returnUrl: String?,
        params: Map<String, String> = mapOf(),
        threeDSecurePageType: ThreeDSecurePageType,
        payment: Payment,
    ) {
        if (isApsPage) return

        // Throws IllegalStateException, since 3-D Secure 1 pages go through handleAcs.
        if (threeDSecurePageType == ThreeDSecurePageType.THREE_DS_1) {
            error("Wrong ThreeDSecurePageType")
        }

        if (threeDSecurePageType == ThreeDSecurePageType.THREE_DS_2_CHALLENGE) {
            // A challenge replaces any pending notification started for a frictionless page.
            _threeds2NotificationJob.value?.cancel()
        }

        _threeDSecurePage.value = ThreeDSecurePage(
            loadUrl = url,
            returnUrl = returnUrl,
            type = threeDSecurePageType,
        )

        val threeds2PageResponse: Response<String> = threeds2Repository.loadThreeds2PageContent(url, params)

        (threeds2PageResponse as? Response.Error)?.let { error ->
            executeCallback {
                handleThreeds2Error(error)
            }
        }

        (threeds2PageResponse as? Response.Success)?.let { success ->
            executeCallback {
                notifyThreeDSecurePage(success.value, url, returnUrl, threeDSecurePageType, payment)
            }

            // Only frictionless pages schedule a notification, and only after the page has loaded.
            if (threeDSecurePageType == ThreeDSecurePageType.THREE_DS_2_FRICTIONLESS) {
                handleNotify()
            }
        }
    }

    private suspend fun handleNotify() {
        _threeds2NotificationJob.value?.cancel()
        // This runs in the interactor's own scope, not the polling scope. If that scope is null,
        // no job is started and the reference becomes null.
        _threeds2NotificationJob.value = _scope.value?.launch {
            withContext(bgDispatcher) {
                handleNotifyCoroutine()
            }
        }
    }

    companion object {
        /**
         * 600000 ms (ten minutes) caps polling. 2000 ms and 10000 ms are the status-check delay
         * and the 3-D Secure 2 notification timeout delay.
         */
        const val TOTAL_STATUS_CHECK_TIMEOUT_MS = 10 * 60 * 1000L
        const val STATUS_CHECK_DELAY_MS = 2 * 1000L
        const val THREEDS2_NOTIFICATION_TIMEOUT_DELAY_MS = 10 * 1000L
    }

    override fun cancel() {
        // Polling runs in its own scope, so it is stopped here along with the interactor's scope.
        _checkStatusJob.value?.cancel()
        // The job is cancelled before the base class tears down its scope and callback.
        super.cancel()
    }

    override fun onError(error: Throwable) {
        // Polling stops before the callback hears of the error. The message falls back to the
        // throwable's toString.
        _checkStatusJob.value?.cancel()
        _callback.value?.onError(ErrorCode.from(error), error.message ?: error.toString())
    }
}
