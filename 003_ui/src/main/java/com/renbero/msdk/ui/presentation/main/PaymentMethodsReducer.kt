/*
 * Turns payment-method UI events into new screen states: each event copies the previous state,
 * replaces one field and passes the result to setState.
 */
package com.renbero.msdk.ui.presentation.main

import com.renbero.msdk.ui.base.mvi.Reducer

internal class PaymentMethodsReducer(
    initial: PaymentMethodsState
) : Reducer<PaymentMethodsState, PaymentMethodsUiEvent>(initial) {
    override fun reduce(
        oldState: PaymentMethodsState,
        event: PaymentMethodsUiEvent
    ) {
        // Copy keeps every field the event does not name, so setting the list never drops the
        // chosen method, and setting the method never drops the list.
        when (event) {
            is PaymentMethodsUiEvent.SetCurrentMethod -> setState(
                oldState.copy(
                    currentMethod = event.method
                )
            )

            is PaymentMethodsUiEvent.SetPaymentMethods -> setState(
                oldState.copy(visiblePaymentMethods = event.paymentMethods)
            )
        }
    }
}
