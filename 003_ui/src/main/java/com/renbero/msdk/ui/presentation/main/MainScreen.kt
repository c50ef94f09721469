/*
 * Runs the main payment flow: a navigation graph maps each Route to its screen, and two sources
 * move the user through that graph. Routes emitted on the Navigator's shared flow are collected
 * once and turned into NavController.navigate calls, with keyboard focus cleared first.
 * setupStateListener watches the main view model's state and turns each emission into either a
 * navigator call or a direct completion callback on the PaymentDelegate. Screen callbacks flow
 * back through onCancel, onError, the navigator or view model events, so later state changes pass
 * through the same listener again.
 */
package com.renbero.msdk.ui.presentation.main

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalFocusManager
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.renbero.msdk.ui.PaymentDelegate
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.SDKScreenDisplayMode
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalMsdkSession
import com.renbero.msdk.ui.LocalPaymentMethodsViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.navigation.Navigator
import com.renbero.msdk.ui.navigation.Route
import com.renbero.msdk.ui.presentation.main.screens.aps.ApsScreen
import com.renbero.msdk.ui.presentation.main.screens.clarificationFields.ClarificationFieldsScreen
import com.renbero.msdk.ui.presentation.main.screens.customerFields.CustomerFieldsScreen
import com.renbero.msdk.ui.presentation.main.screens.loading.LoadingScreen
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.PaymentMethodsScreen
import com.renbero.msdk.ui.presentation.main.screens.result.ResultDeclineScreen
import com.renbero.msdk.ui.presentation.main.screens.result.ResultSuccessScreen
import com.renbero.msdk.ui.presentation.main.screens.sbpQr.SbpQrScreen
import com.renbero.msdk.ui.presentation.main.screens.sbpWebView.SbpWebViewScreen
import com.renbero.msdk.ui.presentation.main.screens.threeDSecure.ThreeDSecureScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Hosts every main-flow screen and starts at the navigator's last route if it has one, otherwise
 * at startRoute.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
internal fun MainScreen(
    startRoute: Route,
    actionType: SDKActionType,
    mainScreenNavigator: Navigator,
    delegate: PaymentDelegate,
    onError: (ErrorResult, Boolean) -> Unit,
    onCancel: () -> Unit,
) {
    val mainViewModel = LocalMainViewModel.current
    // Read during composition and used only to pick the start destination of the NavHost below.
    val lastRoute = mainScreenNavigator.lastRoute
    val navController = rememberNavController()
    val focusManager = LocalFocusManager.current
    // The constant key keeps a single collector for as long as MainScreen stays in composition,
    // and leaving composition cancels it; focus is cleared before each navigate so a focused field
    // on the outgoing screen does not keep focus.
    LaunchedEffect("mainScreenNavigation") {
        mainScreenNavigator.sharedFlow.onEach { newRoute ->
            focusManager.clearFocus()
            navController.navigate(newRoute.path)
        }.launchIn(this)
    }
    // Called on every recomposition, but its LaunchedEffect(Unit) keeps exactly one state
    // collector alive.
    setupStateListener(mainScreenNavigator, delegate, onError)
    // Both transitions are None, so route changes swap screens without animation.
    AnimatedNavHost(
        navController = navController,
        startDestination = lastRoute?.path ?: startRoute.path,
        enterTransition = {
            EnterTransition.None
        },
        exitTransition = {
            ExitTransition.None
        }
    ) {
        // On success this screen does not navigate itself: it emits PaymentMethods through the
        // navigator, and the collector above performs the actual navigate.
        composable(Route.CustomerFields.path) {
            CustomerFieldsScreen(
                actionType = actionType,
                onCancel = onCancel,
                onSuccess = {
                    mainScreenNavigator.navigateTo(Route.PaymentMethods)
                }
            )
        }

        composable(Route.ClarificationFields.path) {
            ClarificationFieldsScreen(
                actionType = actionType,
                onCancel = onCancel
            )
        }

        composable(Route.ThreeDSecurePage.path) {
            ThreeDSecureScreen(onCancel = onCancel)
        }

        // The external-page URL goes to the main view model as an event instead of triggering
        // navigation; when the state later carries sbpWebViewData, the listener below routes to
        // SbpWebViewPage.
        composable(Route.SbpQrPage.path) {
            SbpQrScreen(
                actionType = actionType,
                onCancel = onCancel,
                onExternalPage = { url ->
                    mainViewModel.sendEvent(
                        MainScreenUiEvent.ShowSbpWebViewPage(
                            url
                        )
                    )
                }
            )
        }

        composable(Route.SbpWebViewPage.path) {
            SbpWebViewScreen(onCancel = onCancel)
        }

        composable(Route.ApsPage.path) {
            ApsScreen(onCancel = onCancel)
        }

        // This reaches the same delegate success callback the listener calls directly when the
        // success screen is hidden.
        composable(Route.SuccessResult.path) {
            ResultSuccessScreen(
                actionType = actionType,
                onCompletePayment = { payment ->
                    delegate.onCompleteWithSuccess(payment)
                },
                onCancel = onCancel,
                onError = onError
            )
        }

        // This reaches the same delegate decline callback the listener calls directly when the
        // decline screen is hidden.
        composable(Route.DeclineResult.path) {
            ResultDeclineScreen(
                actionType = actionType,
                onCompletePayment = { payment ->
                    delegate.onCompleteWithDecline(payment)
                },
                onCancel = onCancel,
                onError = onError
            )
        }

        composable(Route.Loading.path) {
            LoadingScreen(onCancel = onCancel)
        }

        composable(Route.PaymentMethods.path) {
            PaymentMethodsScreen(
                actionType = actionType,
                onCancel = onCancel,
                onError = onError
            )
        }
    }
}

// Picks the route (or final callback) for every new main screen state.
@Suppress("NestedBlockDepth", "LongMethod", "CyclomaticComplexMethod", "LongParameterList")
@Composable
private fun setupStateListener(
    mainScreenNavigator: Navigator,
    delegate: PaymentDelegate,
    onError: (ErrorResult, Boolean) -> Unit,
) {
    // Composition locals are read here in composable scope, because the LaunchedEffect body below
    // is not composable and cannot read them.
    val mainViewModel = LocalMainViewModel.current
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current
    val msdkSession = LocalMsdkSession.current
    // Null session lists become empty lists, so a retry rebuild never passes null.
    val initPaymentMethods = msdkSession.paymentMethods ?: emptyList()
    val savedAccounts = msdkSession.savedAccounts ?: emptyList()
    val paymentOptions = LocalPaymentOptions.current
    // Unit as the key keeps one collector, and collect() suspends until the effect is cancelled.
    LaunchedEffect(Unit) {
        mainViewModel.state.onEach { mainScreenState ->
            val error = mainScreenState.error
            val finalMainState = mainScreenState.finalPaymentState

            // The else-if chain sets priority, so each state triggers at most one action; for
            // example, a state with isLoading true and non-empty customerFields goes only to
            // Loading.
            if (error != null) {
                onError(error, true)
            } else if (mainScreenState.isLoading == true) {
                mainScreenNavigator.navigateTo(Route.Loading)
            } else if (mainScreenState.isTryAgain == true) {
                // A retry rebuilds the payment method list from the session's initial data, and
                // isTokenization is true only when the payment info carries a token.
                paymentMethodsViewModel.updatePaymentMethods(
                    sdkActionType = paymentOptions.actionType,
                    paymentMethods = initPaymentMethods,
                    savedAccounts = savedAccounts,
                    isTokenization = paymentOptions.paymentInfo.token != null
                )
                mainScreenNavigator.navigateTo(Route.PaymentMethods)
            } else if (finalMainState != null) {
                // A final state needs the view model's payment; if it is missing, the exception
                // ends this collector.
                val finalPayment = mainViewModel.payment
                    ?: throw IllegalStateException("Not found payment in State")
                val screenDisplayMode = paymentOptions.screenDisplayModes
                when (finalMainState) {
                    is FinalPaymentState.Success -> {
                        // When the success screen is hidden, the delegate is told at once and
                        // SuccessResult is never shown.
                        if (screenDisplayMode.contains(SDKScreenDisplayMode.HIDE_SUCCESS_FINAL_SCREEN)) {
                            delegate.onCompleteWithSuccess(finalPayment)
                        } else {
                            mainScreenNavigator.navigateTo(Route.SuccessResult)
                        }
                    }

                    is FinalPaymentState.Decline -> {
                        // The decline screen is skipped only when both conditions hold; with
                        // HIDE_DECLINE_FINAL_SCREEN set but isTryAgain true, DeclineResult is
                        // still shown.
                        if (screenDisplayMode.contains(SDKScreenDisplayMode.HIDE_DECLINE_FINAL_SCREEN) &&
                            !finalMainState.isTryAgain
                        ) {
                            delegate.onCompleteWithDecline(finalPayment)
                        } else {
                            mainScreenNavigator.navigateTo(Route.DeclineResult)
                        }
                    }
                }
            } else if (mainScreenState.customerFields.isNotEmpty()) {
                mainScreenNavigator.navigateTo(Route.CustomerFields)
            } else if (mainScreenState.clarificationFields.isNotEmpty()) {
                mainScreenNavigator.navigateTo(Route.ClarificationFields)
            } else if (mainScreenState.threeDSecurePageState != null) {
                mainScreenNavigator.navigateTo(Route.ThreeDSecurePage)
            } else if (mainScreenState.sbpWebViewData != null) {
                mainScreenNavigator.navigateTo(Route.SbpWebViewPage)
            } else if (mainScreenState.sbpQrData != null) {
                // The SBP method is selected from the payment's method before the QR page opens;
                // if there is no payment, null is passed.
                paymentMethodsViewModel.selectSbpMethod(mainViewModel.payment?.method)
                mainScreenNavigator.navigateTo(Route.SbpQrPage)
            } else if (mainScreenState.apsPageState != null) {
                mainScreenNavigator.navigateTo(Route.ApsPage)
            }
        }.collect()
    }
}
