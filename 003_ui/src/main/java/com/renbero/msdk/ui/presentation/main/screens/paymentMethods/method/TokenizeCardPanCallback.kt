package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.ui.cardScanning.CardScanningActivityContract
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UICardPayPaymentMethod

internal class TokenizeCardPanCallback(
    private val method: UICardPayPaymentMethod,
    private val isPanValid: MutableState<Boolean>,
    private val scanningResult: MutableState<CardScanningActivityContract.Result?>
) : (String, Boolean) -> Unit {
    /**
     * isValid goes to both the Compose state and isValidPan, so the two always match after each
     * edit.
     */
    override fun invoke(pan: String, isValid: Boolean) {
        isPanValid.value = isValid
        method.pan = pan
        method.isValidPan = isValid
        // Manual input replaces any scanned card data
        scanningResult.value = null
    }
}
