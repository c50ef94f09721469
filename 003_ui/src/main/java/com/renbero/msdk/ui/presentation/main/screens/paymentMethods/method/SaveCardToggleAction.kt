/*
 * Toggle action for the save-card option that flips the shared Compose flag and copies the result
 * onto the method.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UICardPayPaymentMethod

internal class SaveCardToggleAction(
    private val method: UICardPayPaymentMethod,
    private val isSaveCardState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        isSaveCardState.value = !isSaveCardState.value
        // Read after the flip, so the method gets the new value: false becomes true on the first
        // toggle.
        method.saveCard = isSaveCardState.value
    }
}
