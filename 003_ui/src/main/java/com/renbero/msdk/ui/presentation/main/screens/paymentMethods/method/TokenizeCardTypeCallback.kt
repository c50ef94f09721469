/*
 * Card type callback that writes the reported type, which may be null, into Compose state.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState

internal class TokenizeCardTypeCallback(
    private val cardType: MutableState<String?>
) : (String?) -> Unit {
    override fun invoke(newCardType: String?) {
        cardType.value = newCardType
    }
}
