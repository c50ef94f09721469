/*
 * Expiry field callback for new-card entry: it copies the entered expiry and its validity flag
 * onto the card method and the Compose state.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.ui.cardScanning.CardScanningActivityContract
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UICardPayPaymentMethod

internal class TokenizeCardExpiryCallback(
    private val method: UICardPayPaymentMethod,
    private val isExpiryValid: MutableState<Boolean>,
    private val scanningResult: MutableState<CardScanningActivityContract.Result?>
) : (String, Boolean) -> Unit {
    override fun invoke(expiry: String, isValid: Boolean) {
        isExpiryValid.value = isValid
        method.expiry = expiry
        method.isValidExpiry = isValid
        // A manual expiry edit discards any stored scan result.
        scanningResult.value = null
    }
}
