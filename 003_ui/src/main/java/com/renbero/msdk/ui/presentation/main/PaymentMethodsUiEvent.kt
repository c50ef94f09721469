/*
 * Declares the only events the payment-methods reducer accepts, each replacing one state field.
 */
package com.renbero.msdk.ui.presentation.main

import androidx.compose.runtime.Immutable
import com.renbero.msdk.ui.base.mvi.UiEvent
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethodListItem

/**
 * Being sealed lets the reducer's when cover every case without an else, so a new event needs its
 * own branch.
 */
@Immutable
sealed interface PaymentMethodsUiEvent : UiEvent {
    data class SetCurrentMethod(val method: UIPaymentMethod?) : PaymentMethodsUiEvent
    data class SetPaymentMethods(val paymentMethods: List<UIPaymentMethodListItem>) :
        PaymentMethodsUiEvent
}
