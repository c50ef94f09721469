/*
 * Callback for the expiry field. It records the validity in Compose state, copies the text and
 * validity onto the card payment method, then clears the scan result.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.ui.cardScanning.CardScanningActivityContract
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UICardPayPaymentMethod

internal class ExpiryChangeCallback(
    private val method: UICardPayPaymentMethod,
    private val isExpiryValidState: MutableState<Boolean>,
    private val scanningResultState: MutableState<CardScanningActivityContract.Result?>,
) : (String, Boolean) -> Unit {

    override fun invoke(newExpiryValue: String, newExpiryValidValue: Boolean) {
        isExpiryValidState.value = newExpiryValidValue
        method.expiry = newExpiryValue
        method.isValidExpiry = newExpiryValidValue
        // Nulled after the method is updated, so a scan result held in this state is dropped once
        // the expiry is edited.
        scanningResultState.value = null
    }
}
