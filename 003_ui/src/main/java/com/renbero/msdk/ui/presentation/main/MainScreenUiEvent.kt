/*
 * The main view model's sendEvent takes these one-shot events to change the main screen state; the
 * core callbacks in MainViewModel and the intent functions send them.
 */
package com.renbero.msdk.ui.presentation.main

import androidx.compose.runtime.Immutable
import com.renbero.msdk.core.domain.entities.clarification.ClarificationField
import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePage
import com.renbero.msdk.core.domain.interactors.pay.PayRequest
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.base.mvi.UiEvent

@Immutable
internal sealed interface MainScreenUiEvent : UiEvent {
    object ShowLoading : MainScreenUiEvent
    data class ShowError(val error: ErrorResult) : MainScreenUiEvent
    object ShowTryAgain : MainScreenUiEvent
    data class ShowFinalPaymentState(val finalPaymentState: FinalPaymentState) : MainScreenUiEvent
    /**
     * request is set only when a pay request waits for this screen because of more than three
     * visible fields; the core's own request for fields leaves it null.
     */
    data class ShowCustomerFields(
        val customerFields: List<CustomerField>,
        val request: PayRequest? = null,
    ) : MainScreenUiEvent
    data class ShowClarificationFields(val clarificationFields: List<ClarificationField>) : MainScreenUiEvent
    /**
     * isCascading is passed on unchanged from the core's onThreeDSecure callback.
     */
    data class ShowThreeDSecurePage(val page: ThreeDSecurePage, val isCascading: Boolean) : MainScreenUiEvent
    data class ShowSbpWebViewPage(val url: String) : MainScreenUiEvent
    /**
     * data is the SBP method's payment URL, which may be empty when the method has none.
     */
    data class ShowSbpQrPage(val data: String) : MainScreenUiEvent
    data class ShowApsPage(val apsMethod: PaymentMethod) : MainScreenUiEvent
    /**
     * Sent by the saved-card removal: true when removal starts, false after the core reports
     * success.
     */
    data class SetDeleteCardLoading(val isLoading: Boolean) : MainScreenUiEvent
}
