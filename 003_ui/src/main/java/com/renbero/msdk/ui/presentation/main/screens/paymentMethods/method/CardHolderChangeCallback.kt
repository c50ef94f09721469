/*
 * Callback for the card holder field. Each edit stores the validity in the given Compose state and
 * copies the text and validity onto the card payment method.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.ui.cardScanning.CardScanningActivityContract
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UICardPayPaymentMethod

internal class CardHolderChangeCallback(
    private val method: UICardPayPaymentMethod,
    private val isCardHolderValidState: MutableState<Boolean>,
    private val scanningResultState: MutableState<CardScanningActivityContract.Result?>,
) : (String, Boolean) -> Unit {

    override fun invoke(newCardHolderValue: String, newCardHolderValidValue: Boolean) {
        isCardHolderValidState.value = newCardHolderValidValue
        method.cardHolder = newCardHolderValue
        method.isValidCardHolder = newCardHolderValidValue
        // Cleared on every card holder edit, so a stored scan result does not remain after a typed
        // change.
        scanningResultState.value = null
    }
}
