/*
 * Stores each non-null scan result in the shared state that the field callbacks clear on manual
 * edits.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.ui.cardScanning.CardScanningActivityContract

internal class ScanResultCallback(
    private val scanningResultState: MutableState<CardScanningActivityContract.Result?>,
) : (CardScanningActivityContract.Result) -> Unit {

    override fun invoke(newResultValue: CardScanningActivityContract.Result) {
        scanningResultState.value = newResultValue
    }
}
