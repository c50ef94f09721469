/*
 * Maps an init screen state to one outcome, checked in order: error, loaded init, then a pending
 * payment. For a payment, the method is matched by code against the state's method list. APS
 * payments go to the APS restore route, set that method as current on PaymentMethodsViewModel and
 * restore through MainViewModel, while other types go to the generic restore route and restore
 * there.
 */
package com.renbero.msdk.ui.presentation.init

import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.domain.entities.init.PaymentMethodType
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.navigation.Navigator
import com.renbero.msdk.ui.navigation.Route
import com.renbero.msdk.ui.presentation.main.MainViewModel
import com.renbero.msdk.ui.presentation.main.PaymentMethodsViewModel
import com.renbero.msdk.ui.presentation.main.restoreAps
import com.renbero.msdk.ui.presentation.main.restorePayment
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod

// Reacts to each emitted init state: reports errors, opens the main screen or restores a started payment
internal fun InitStateHandler(
    state: InitScreenState,
    onError: (error: ErrorResult, needNavigateUp: Boolean) -> Unit,
    navigator: Navigator,
    paymentMethodsViewModel: PaymentMethodsViewModel,
    mainViewModel: MainViewModel,
) {
    // An error takes priority over the other flags, and when no branch matches, the call does
    // nothing.
    when {
        state.error != null -> {
            onError(state.error, true)
        }

        state.isInitLoaded -> {
            navigator.navigateTo(Route.Main)
        }

        state.payment != null -> {
            val payment = state.payment
            // A null method list or no code match reports an error with navigate-up and returns
            // before any navigation.
            val paymentMethod = state.paymentMethods?.firstOrNull { it.code == payment.method }
                ?: run {
                    onError(
                        ErrorResult(
                            ErrorCode.PAYMENT_METHOD_NOT_AVAILABLE,
                            "Payment method ${payment.method} does not found"
                        ),
                        true
                    )
                    return
                }

            val restorePayment = {
                navigator.navigateTo(Route.Restore)
                mainViewModel.restorePayment()
            }

            if (payment.paymentMethodType == PaymentMethodType.APS) {
                navigator.navigateTo(Route.RestoreAps)
                // The display name falls back to the method code when the name is null.
                paymentMethodsViewModel.setCurrentMethod(
                    UIPaymentMethod.UIApsPaymentMethod(
                        0,
                        paymentMethod.name ?: paymentMethod.code,
                        paymentMethod
                    )
                )
                mainViewModel.restoreAps(paymentMethod)
            } else {
                restorePayment()
            }
        }
    }
}
