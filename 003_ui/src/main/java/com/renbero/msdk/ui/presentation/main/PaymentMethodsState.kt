/*
 * Holds the chosen payment method and the list shown on screen; a fresh state has nothing chosen
 * and an empty list.
 */
package com.renbero.msdk.ui.presentation.main

import androidx.compose.runtime.Immutable
import com.renbero.msdk.ui.base.mvi.UiState
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethodListItem

@Immutable
data class PaymentMethodsState(
    val currentMethod: UIPaymentMethod? = null,
    val visiblePaymentMethods: List<UIPaymentMethodListItem> = emptyList()
) : UiState
