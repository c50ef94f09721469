package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UISavedCardPayPaymentMethod

internal class SavedCardCvvChangeCallback(
    private val method: UISavedCardPayPaymentMethod,
    private val isCvvValid: MutableState<Boolean>
) : (String, Boolean) -> Unit {
    override fun invoke(
        cvv: String,
        isValid: Boolean
    ) {
        // The Compose state and the method's isValidCvv always receive the same isValid flag, with
        // cvv stored alongside.
        isCvvValid.value = isValid
        method.cvv = cvv
        method.isValidCvv = isValid
    }
}
