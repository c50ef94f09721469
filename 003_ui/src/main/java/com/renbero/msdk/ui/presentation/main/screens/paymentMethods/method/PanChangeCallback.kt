/*
 * Callback for the card number field. It sets the validity state, mirrors the number and its
 * validity onto the card payment method, then clears the shared scan result.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.ui.cardScanning.CardScanningActivityContract
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UICardPayPaymentMethod

internal class PanChangeCallback(
    private val method: UICardPayPaymentMethod,
    private val isPanValidState: MutableState<Boolean>,
    private val scanningResultState: MutableState<CardScanningActivityContract.Result?>,
) : (String, Boolean) -> Unit {

    override fun invoke(newPanValue: String, newPanValidValue: Boolean) {
        isPanValidState.value = newPanValidValue
        method.pan = newPanValue
        method.isValidPan = newPanValidValue
        // Reset on each PAN change, so a scan result held here does not stay after a typed edit.
        scanningResultState.value = null
    }
}
