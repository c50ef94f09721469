/*
 * Stores the card scan result in Compose state; the pan, expiry and holder callbacks reset it to
 * null when the user edits a field by hand.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.ui.cardScanning.CardScanningActivityContract

internal class TokenizeCardScanResultCallback(
    private val scanningResult: MutableState<CardScanningActivityContract.Result?>
) : (CardScanningActivityContract.Result) -> Unit {
    override fun invoke(result: CardScanningActivityContract.Result) {
        scanningResult.value = result
    }
}
