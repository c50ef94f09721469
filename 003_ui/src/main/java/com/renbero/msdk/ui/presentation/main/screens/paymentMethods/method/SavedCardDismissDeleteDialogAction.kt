/*
 * Dismiss handler for the saved-card delete dialog; it only sets the dialog's Compose flag to
 * false.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState

internal class SavedCardDismissDeleteDialogAction(
    private val deleteCardAlertDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        deleteCardAlertDialogState.value = false
    }
}
