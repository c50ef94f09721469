package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.ui.cardScanning.CardScanningActivityContract
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UICardPayPaymentMethod

internal class TokenizeCardHolderCallback(
    private val method: UICardPayPaymentMethod,
    private val isCardHolderValid: MutableState<Boolean>,
    private val scanningResult: MutableState<CardScanningActivityContract.Result?>
) : (String, Boolean) -> Unit {
    override fun invoke(cardholder: String, isValid: Boolean) {
        isCardHolderValid.value = isValid
        method.cardHolder = cardholder
        method.isValidCardHolder = isValid
        // As with pan and expiry, a manual edit discards the scan result; isValid goes to both
        // state and isValidCardHolder.
        scanningResult.value = null
    }
}
