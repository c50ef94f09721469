package com.renbero.msdk.core.domain.interactors.payment.status

import co.touchlab.stately.concurrency.value
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.StatusPaymentException
import com.renbero.msdk.core.domain.entities.payment.PaymentFlow
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.checkStatusLoop(interactor: PaymentStatusInteractor) {
    var isProcessEnds = false

    while (!isProcessEnds) {
        // delayType decides whether the wait comes before each request or after each successful
        // one. With checkTimeout 0 requests run back to back.
        if (interactor.checkTimeout > 0 && interactor.delayType == PaymentStatusDelayType.BEFORE) {
            delay(interactor.checkTimeout)
        }


        // Stops here if the scope was cancelled during the delay, before another request is sent.
        ensureActive()

        val response = interactor.statusRepository.status(
            interactor._request.value?.paymentMethodCode, if (interactor.isApsPage) 1 else null
        )

        when (response) {
            is Response.Success -> {
                response.value.let { statusResponse ->
                    val payment = statusResponse.payment
                    // A missing flow counts as PROCESSING, so polling continues.
                    val paymentFlow = payment.paymentFlow ?: PaymentFlow.PROCESSING
                    interactor.sessionRepository.setPayment(payment)

                    // Fires only on a real status change. A null status never notifies.
                    if (interactor._lastPayment.value?.status != payment.status && payment.status != null) {
                        withContext(interactor.mainDispatcher) {
                            interactor._callback.value?.onStatusChanged(payment.status, payment)
                        }
                    }

                    when (paymentFlow) {
                        PaymentFlow.D3S -> {
                            payment.threeds2?.iframe?.let {
                                // Compared with the previous payment so that repeated polls
                                // returning the same iframe don't open it again.
                                if (interactor._lastPayment.value?.threeds2?.iframe == null) {
                                    interactor.handleThreeds2(
                                        it.url,
                                        null,
                                        it.params ?: emptyMap(),
                                        ThreeDSecurePageType.THREE_DS_2_FRICTIONLESS,
                                        payment
                                    )

                                    // A frictionless iframe ends polling only when checkTimeout is
                                    // 0. With a positive timeout the loop keeps polling while the
                                    // iframe is shown.
                                    isProcessEnds = interactor.checkTimeout == 0L
                                }
                            }
                            payment.threeds2?.redirect?.let {
                                // Same guard as the iframe: a redirect already seen on the last
                                // poll is not handled twice.
                                if (interactor._lastPayment.value?.threeds2?.redirect == null) {
                                    interactor.handleThreeds2(
                                        it.url,
                                        interactor._request.value?.acsReturnUrl?.returnUrl ?: it.returnUrl,
                                        it.params ?: emptyMap(),
                                        ThreeDSecurePageType.THREE_DS_2_CHALLENGE,
                                        payment
                                    )
                                    isProcessEnds = true
                                }
                            }
                            payment.acs?.let {
                                // The ACS page opens only when acsUrl, md and paReq all differ
                                // from the last poll. An unchanged termUrl still passes when
                                // cascadingWithRedirect is true.
                                if (interactor._lastPayment.value?.acs?.acsUrl != it.acsUrl
                                    && (
                                            interactor._lastPayment.value?.acs?.termUrl != it.termUrl
                                                    || payment.cascadingWithRedirect == true
                                            )
                                    && interactor._lastPayment.value?.acs?.md != it.md
                                    && interactor._lastPayment.value?.acs?.paReq != it.paReq
                                ) {
                                    interactor.handleAcs(it, payment)
                                    isProcessEnds = true
                                }
                            }
                        }

                        PaymentFlow.SUCCESS -> {
                            interactor._threeds2NotificationJob.value?.cancel()

                            withContext(interactor.mainDispatcher) {
                                interactor._callback.value?.onSuccess(payment)
                            }
                            isProcessEnds = true
                        }

                        PaymentFlow.FAIL, PaymentFlow.DECLINE -> {
                            interactor._threeds2NotificationJob.value?.cancel()

                            withContext(interactor.mainDispatcher) {
                                interactor._callback.value?.onDecline(payment, isTryAgain = false)
                            }
                            isProcessEnds = true
                        }

                        PaymentFlow.TRY_AGAIN -> {
                            interactor._threeds2NotificationJob.value?.cancel()
                            // On an APS page a retry result ends polling without a callback.
                            if (!interactor.isApsPage) {
                                withContext(interactor.mainDispatcher) {
                                    interactor._callback.value?.onDecline(payment, isTryAgain = true)
                                }
                            }
                            isProcessEnds = true
                        }

                        PaymentFlow.CLARIFICATION -> {
                            payment.clarificationFields?.let {
                                interactor.handleClarificationFields(it, payment)
                            }
                            // Ends polling even when clarificationFields is null.
                            isProcessEnds = true
                        }

                        // Only this flow and unmatched flows keep the loop running.
                        PaymentFlow.PROCESSING -> {
                            isProcessEnds = false
                        }

                        else -> {}
                    }
                    // Must stay after the flow handling. The checks above compare against the
                    // previous poll's payment, so updating this first would make them always equal
                    // and skip every handler.
                    interactor._lastPayment.value = payment

                    if (interactor.checkTimeout > 0 && interactor.delayType == PaymentStatusDelayType.AFTER) {
                        delay(interactor.checkTimeout)
                    }
                }
            }

            is Response.Error -> {
                // Any error ends polling without retry.
                isProcessEnds = true
                withContext(interactor.mainDispatcher) {
                    interactor.onError(
                        if (response.message != null) StatusPaymentException(response.exception, response.message)
                        else response.exception
                    )
                }
            }
        }
    }
}
