/*
 * Callback for the CVV field that keeps its validity in Compose state and mirrors the text and
 * validity onto the method; unlike the PAN, expiry and holder callbacks, it leaves the scan result
 * alone.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UICardPayPaymentMethod

internal class CvvChangeCallback(
    private val method: UICardPayPaymentMethod,
    private val isCvvValidState: MutableState<Boolean>,
) : (String, Boolean) -> Unit {

    override fun invoke(newCvvValue: String, newValidCvvValue: Boolean) {
        isCvvValidState.value = newValidCvvValue
        method.cvv = newCvvValue
        method.isValidCvv = newValidCvvValue
    }
}
