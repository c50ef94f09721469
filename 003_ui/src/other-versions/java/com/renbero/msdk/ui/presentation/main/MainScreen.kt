/*
 * Runs the main payment flow's screens inside an animated nav host whose transitions are turned
 * off, with destinations for customer fields, clarification fields, 3-D Secure, APS, loading,
 * payment methods and the two result screens. Navigation goes one way: callers invoke
 * Navigator.navigateTo, the navigator's sharedFlow emits the route, and MainScreen's effect clears
 * focus and calls the NavController. setupStateListener turns each MainViewModel state into such a
 * navigation request, or into a PaymentDelegate or onError call, so only MainScreen touches the
 * NavController. The host starts at the navigator's last route when it is not null, otherwise at
 * startRoute.
 */
package com.renbero.msdk.ui.presentation.main

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalFocusManager
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.SavedAccount
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalMsdkSession
import com.renbero.msdk.ui.LocalPaymentMethodsViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.PaymentDelegate
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.SDKPaymentOptions
import com.renbero.msdk.ui.SDKScreenDisplayMode
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.navigation.Navigator
import com.renbero.msdk.ui.navigation.Route
import com.renbero.msdk.ui.presentation.main.screens.aps.ApsScreen
import com.renbero.msdk.ui.presentation.main.screens.clarificationFields.ClarificationFieldsScreen
import com.renbero.msdk.ui.presentation.main.screens.customerFields.CustomerFieldsScreen
import com.renbero.msdk.ui.presentation.main.screens.loading.LoadingScreen
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.PaymentMethodsScreen
import com.renbero.msdk.ui.presentation.main.screens.result.ResultDeclineScreen
import com.renbero.msdk.ui.presentation.main.screens.result.ResultSuccessScreen
import com.renbero.msdk.ui.presentation.main.screens.threeDSecure.ThreeDSecureScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Callers supply onCancel and onError, which are passed unchanged to the screens that take them;
 * onError also receives state errors from setupStateListener.
 */
@Composable
internal fun MainScreen(
    startRoute: Route,
    actionType: SDKActionType,
    mainScreenNavigator: Navigator,
    delegate: PaymentDelegate,
    onError: (ErrorResult, Boolean) -> Unit,
    onCancel: () -> Unit,
) {
    // Get last route
    val lastRoute = mainScreenNavigator.lastRoute

    // The controller is remembered across recompositions, so the navigation effect keeps pointing
    // at the same controller that AnimatedNavHost uses.
    val navController = rememberNavController()
    // The focus manager is captured here because CompositionLocals cannot be read inside the
    // effect's coroutine.
    val focusManager = LocalFocusManager.current

    // This effect has a constant key, so it launches once on initial composition.
    LaunchedEffect("mainScreenNavigation") {
        // Observe "main" navigation (one direction only) , navigate from this screen
        // Collect inside launchIn so collection is cancelled together with the effect scope
        mainScreenNavigator.sharedFlow.onEach { route ->
            // Clear focus before navigation
            focusManager.clearFocus()
            // Navigate by route
            navController.navigate(route.path)
        }.launchIn(this)
    }

    // Set up all state listeners on the current scope
    setupStateListener(
        mainScreenNavigator = mainScreenNavigator,
        delegate = delegate,
        onError = onError,
    )

    // Resume from the last route if there is one, otherwise start from the given route
    val startDestinationRoute = lastRoute?.path ?: startRoute.path

    // EnterTransition.None and ExitTransition.None make destinations switch instantly even though
    // the animated host is used.
    AnimatedNavHost(
        navController = navController,
        startDestination = startDestinationRoute,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
    ) {
        composable(Route.CustomerFields.path) {
            CustomerFieldsScreen(
                actionType = actionType,
                onCancel = onCancel
            ) {
                // Going through the navigator rather than navController sends this route through
                // sharedFlow, so focus is cleared as for every other navigation.
                mainScreenNavigator.navigateTo(Route.PaymentMethods)
            }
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

        composable(Route.ApsPage.path) {
            ApsScreen(onCancel = onCancel)
        }

        // onContinue hands the payment to the same delegate method the state listener calls
        // directly when the success screen is hidden.
        composable(Route.SuccessResult.path) {
            ResultSuccessScreen(
                actionType = actionType,
                onContinue = { payment -> delegate.onCompleteWithSuccess(payment) },
                onCancel = onCancel,
                onError = onError,
            )
        }

        // Mirrors the success destination and reports the payment through onCompleteWithDecline.
        composable(Route.DeclineResult.path) {
            ResultDeclineScreen(
                actionType = actionType,
                onContinue = { payment -> delegate.onCompleteWithDecline(payment) },
                onCancel = onCancel,
                onError = onError,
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


/**
 * The effect key is Unit, so one collector is launched on first composition and keeps the values
 * captured then even if the CompositionLocals later change.
 */
@Composable
private fun setupStateListener(
    mainScreenNavigator: Navigator,
    delegate: PaymentDelegate,
    onError: (ErrorResult, Boolean) -> Unit,
) {
    val mainViewModel: MainViewModel = LocalMainViewModel.current
    val paymentMethodsViewModel: PaymentMethodsViewModel = LocalPaymentMethodsViewModel.current
    // Null session lists become empty lists so updatePaymentMethods always receives a non-null
    // list.
    val paymentMethods: List<PaymentMethod> = LocalMsdkSession.current.paymentMethods ?: emptyList()
    val savedAccounts: List<SavedAccount> = LocalMsdkSession.current.savedAccounts ?: emptyList()

    val paymentOptions: SDKPaymentOptions = LocalPaymentOptions.current


    LaunchedEffect(Unit) {
        // Launch the state collecting: payment
        mainViewModel.state.onEach {
            // Branches are checked in order and only the first match runs; for example, a state
            // with both an error and isLoading true only reports the error and does not show
            // Loading.
            when {
                // Just an Error
                it.error != null -> {
                    // Errors coming from the payment state are always reported with true as the
                    // flag.
                    onError(it.error, true)
                }

                // Just Loading
                it.isLoading == true -> {
                    mainScreenNavigator.navigateTo(Route.Loading)
                }

                // Back to PaymentMethods
                it.isTryAgain == true -> {
                    // The payment methods view model is refilled from the session before
                    // navigating back, so the retry starts from the session's methods and saved
                    // accounts.
                    paymentMethodsViewModel.updatePaymentMethods(
                        actionType = paymentOptions.actionType,
                        paymentMethods = paymentMethods,
                        savedAccounts = savedAccounts,
                    )
                    mainScreenNavigator.navigateTo(Route.PaymentMethods)
                }

                // Result screen
                it.finalPaymentState != null -> {
                    // If the view model holds no payment when a final state arrives, error()
                    // throws an IllegalStateException with this message inside the collector.
                    val payment = mainViewModel.payment
                        ?: error("Not found payment in State")

                    val screenDisplayModes: List<SDKScreenDisplayMode> = paymentOptions.screenDisplayModes

                    when (val finalPayment = it.finalPaymentState) {
                        is FinalPaymentState.Success -> {
                            when {
                                // With HIDE_SUCCESS_FINAL_SCREEN set, the flow completes at once
                                // and ResultSuccessScreen is never shown.
                                screenDisplayModes.contains(SDKScreenDisplayMode.HIDE_SUCCESS_FINAL_SCREEN) -> {
                                    delegate.onCompleteWithSuccess(payment)
                                }
                                else -> mainScreenNavigator.navigateTo(Route.SuccessResult)
                            }
                        }
                        is FinalPaymentState.Decline -> {
                            when {
                                // The decline screen is skipped only when the mode is set and the
                                // decline offers no retry; with the mode set and isTryAgain true,
                                // DeclineResult is still shown so the user can retry.
                                screenDisplayModes.contains(SDKScreenDisplayMode.HIDE_DECLINE_FINAL_SCREEN)
                                        && finalPayment.isTryAgain.not() -> {
                                    delegate.onCompleteWithDecline(payment)
                                }
                                else -> mainScreenNavigator.navigateTo(Route.DeclineResult)
                            }
                        }
                    }
                }

                // Field lists are checked after the final state, so a finished payment takes
                // priority over pending customer or clarification fields.
                it.customerFields.isNotEmpty() -> {
                    mainScreenNavigator.navigateTo(Route.CustomerFields)
                }

                it.clarificationFields.isNotEmpty() -> {
                    mainScreenNavigator.navigateTo(Route.ClarificationFields)
                }

                // A state that matches none of the branches causes no navigation, and the current
                // screen stays in place.
                it.threeDSecurePageState != null -> {
                    mainScreenNavigator.navigateTo(Route.ThreeDSecurePage)
                }

                it.apsPageState != null -> {
                    mainScreenNavigator.navigateTo(Route.ApsPage)
                }
            }
        }.collect()
    }
}
