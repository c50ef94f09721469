/*
 * Runs the core init request once when the init screen enters composition and turns its callbacks
 * into InitScreenState values. The request is built from the options in the composition locals.
 * Each callback replaces the state, and a second effect keyed on that state passes each new value
 * to InitStateHandler. Meanwhile the loading screen stays visible throughout.
 */
package com.renbero.msdk.ui.presentation.init

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.SavedAccount
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.core.domain.interactors.init.InitDelegate
import com.renbero.msdk.core.domain.interactors.init.InitRequest
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalMsdkSession
import com.renbero.msdk.ui.LocalPaymentMethodsViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.navigation.Navigator
import com.renbero.msdk.ui.presentation.main.screens.loading.LoadingScreen

/**
 * Shows the loading screen while the core init runs, then hands each init outcome to
 * InitStateHandler, which opens the main flow, restores a started payment or reports the error.
 */
@Composable
internal fun InitScreen(
    actionType: SDKActionType,
    navigator: Navigator,
    onCancel: () -> Unit,
    onError: (ErrorResult, Boolean) -> Unit,
) {
    val msdkSession = LocalMsdkSession.current
    val paymentOptions = LocalPaymentOptions.current
    val mainViewModel = LocalMainViewModel.current
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current
    // remember keeps the state across recompositions but not after InitScreen leaves composition;
    // on re-entry init runs again.
    val state = remember { mutableStateOf(InitScreenState()) }

    LaunchedEffect(Unit) {
        // Additional fields without a type are dropped, and a null value is sent as an empty
        // string.
        val request = InitRequest(
            paymentInfo = paymentOptions.paymentInfo,
            recurrentInfo = paymentOptions.recurrentInfo,
            additionalFields = paymentOptions.additionalFields.mapNotNull { field ->
                field.type?.let { CustomerFieldValue(it.value, field.value ?: "") }
            }
        )
        msdkSession.initInteractor.execute(request, object : InitDelegate {
            override fun onInitReceived(paymentMethods: List<PaymentMethod>, savedAccounts: List<SavedAccount>) {
                // The shared view model is updated before the state changes, so the update is
                // already in place when InitStateHandler runs. isTokenization is true whenever
                // PaymentInfo carries a token.
                paymentMethodsViewModel.updatePaymentMethods(
                    sdkActionType = actionType,
                    paymentMethods = paymentMethods,
                    savedAccounts = savedAccounts,
                    isTokenization = paymentOptions.paymentInfo.token != null
                )
                // A fresh state drops any earlier error or restored payment.
                state.value = InitScreenState(isInitLoaded = true, paymentMethods = paymentMethods)
            }

            // Core calls this right after onInitReceived, before the state above is handled, so a
            // restored payment replaces the plain start.
            override fun onPaymentRestored(payment: Payment) {
                // copy keeps paymentMethods from onInitReceived. For example, a restore turns
                // isInitLoaded to false, sets payment and keeps the earlier list.
                state.value = state.value.copy(isInitLoaded = false, payment = payment)
            }

            override fun onError(code: ErrorCode, message: String) {
                // An error replaces the whole state, clearing loaded methods and any restored
                // payment.
                state.value = InitScreenState(error = ErrorResult(code, message))
            }
        })
    }

    // Keyed on the state value, so each distinct state reruns the handler once. Assigning an equal
    // data-class value again does not restart it.
    LaunchedEffect(state.value) {
        InitStateHandler(state.value, onError, navigator, paymentMethodsViewModel, mainViewModel)
    }

    LoadingScreen(onCancel = onCancel)
}
