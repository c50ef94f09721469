package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UICardPayPaymentMethod

internal class SaveCardToggleAction(
    private val method: UICardPayPaymentMethod,
    private val savedStateState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // The state flips first, and the method then copies the new value, so the two stay in
        // step.
        savedStateState.value = !savedStateState.value
        method.saveCard = savedStateState.value
    }
}
