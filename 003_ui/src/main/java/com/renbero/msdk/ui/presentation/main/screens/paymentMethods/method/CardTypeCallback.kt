/*
 * Writes each card type it receives, including null, straight into the Compose state it was given.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState

internal class CardTypeCallback(
    private val cardTypeState: MutableState<String?>,
) : (String?) -> Unit {
    override fun invoke(newCardTypeValue: String?) {
        cardTypeState.value = newCardTypeValue
    }
}
