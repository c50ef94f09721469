package com.renbero.msdk.ui.presentation.main

import com.renbero.msdk.core.MSDKCoreSession
import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.domain.entities.clarification.ClarificationField
import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.core.domain.entities.payment.PaymentStatus
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePage
import com.renbero.msdk.core.domain.interactors.pay.PayDelegate
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.base.mvi.TimeMachine
import com.renbero.msdk.ui.base.mvvm.BaseViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * Drives the payment itself: the pay functions in MainViewModelIntents send the requests with this
 * view model as the core delegate, and each core callback becomes the next screen state.
 */
internal class MainViewModel(
    val msdkSession: MSDKCoreSession
) : BaseViewModel<MainScreenState, MainScreenUiEvent>(), PayDelegate {

    override val reducer = MainScreenReducer(MainScreenState())

    override val state: StateFlow<MainScreenState>
        get() = reducer.state

    override val timeMachine: TimeMachine<MainScreenState>
        get() = reducer.getTimeMachine()

    /** The payment as the core last reported it; the result screens show it. */
    var payment: Payment? = null
        internal set

    override fun onPaymentCreated() {
        sendEvent(MainScreenUiEvent.ShowLoading)
    }

    override fun onCustomerFields(customerFields: List<CustomerField>) {
        sendEvent(MainScreenUiEvent.ShowCustomerFields(customerFields))
    }

    override fun onStatusChanged(status: PaymentStatus, payment: Payment) {
        this.payment = payment
    }

    override fun onSuccess(payment: Payment) {
        this.payment = payment
        sendEvent(MainScreenUiEvent.ShowFinalPaymentState(FinalPaymentState.Success))
    }

    override fun onDecline(payment: Payment, isTryAgain: Boolean) {
        this.payment = payment
        sendEvent(MainScreenUiEvent.ShowFinalPaymentState(FinalPaymentState.Decline(isTryAgain)))
    }

    override fun onClarificationFields(clarificationFields: List<ClarificationField>, payment: Payment) {
        this.payment = payment
        sendEvent(MainScreenUiEvent.ShowClarificationFields(clarificationFields))
    }

    override fun onThreeDSecure(page: ThreeDSecurePage, isCascading: Boolean, payment: Payment) {
        this.payment = payment
        sendEvent(MainScreenUiEvent.ShowThreeDSecurePage(page, isCascading))
    }

    override fun onThreeDSecureRedirectComplete() {
        sendEvent(MainScreenUiEvent.ShowLoading)
    }

    // The core gave up polling before the payment reached a final status.
    override fun onStatusCheckTimeout(payment: Payment?) {
        payment?.let { this.payment = it }
        sendEvent(MainScreenUiEvent.ShowError(ErrorResult(ErrorCode.STATUS_PAYMENT, "Payment status check timed out")))
    }

    override fun onError(errorCode: ErrorCode, message: String) {
        sendEvent(MainScreenUiEvent.ShowError(ErrorResult(errorCode, message)))
    }

    // The session lives as long as this view model, i.e. until the payment activity finishes.
    override fun onCleared() {
        msdkSession.cancel()
    }
}
