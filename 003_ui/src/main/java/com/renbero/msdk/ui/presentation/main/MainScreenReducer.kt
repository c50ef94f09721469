package com.renbero.msdk.ui.presentation.main

import com.renbero.msdk.ui.base.mvi.Reducer

/**
 * Each event starts from an empty state, so the flag of the previous step never outranks the new
 * one in MainScreen's listener.
 */
internal class MainScreenReducer(
    initial: MainScreenState
) : Reducer<MainScreenState, MainScreenUiEvent>(initial) {
    override fun reduce(oldState: MainScreenState, event: MainScreenUiEvent) {
        when (event) {
            is MainScreenUiEvent.ShowLoading -> setState(MainScreenState(isLoading = true))
            is MainScreenUiEvent.ShowError -> setState(MainScreenState(error = event.error))
            is MainScreenUiEvent.ShowTryAgain -> setState(MainScreenState(isTryAgain = true))
            is MainScreenUiEvent.ShowFinalPaymentState ->
                setState(MainScreenState(finalPaymentState = event.finalPaymentState))

            is MainScreenUiEvent.ShowCustomerFields ->
                setState(MainScreenState(customerFields = event.customerFields, request = event.request))

            is MainScreenUiEvent.ShowClarificationFields ->
                setState(MainScreenState(clarificationFields = event.clarificationFields))

            is MainScreenUiEvent.ShowThreeDSecurePage ->
                setState(MainScreenState(threeDSecurePageState = ThreeDSecurePageState(event.page, event.isCascading)))

            is MainScreenUiEvent.ShowSbpWebViewPage -> setState(MainScreenState(sbpWebViewData = event.url))
            is MainScreenUiEvent.ShowSbpQrPage -> setState(MainScreenState(sbpQrData = event.data))
            is MainScreenUiEvent.ShowApsPage -> setState(MainScreenState(apsPageState = ApsPageState(event.apsMethod)))
            // Kept apart from the flow steps: it only toggles the spinner of the saved card.
            is MainScreenUiEvent.SetDeleteCardLoading ->
                setState(MainScreenState(isDeleteCardLoading = event.isLoading))
        }
    }
}
