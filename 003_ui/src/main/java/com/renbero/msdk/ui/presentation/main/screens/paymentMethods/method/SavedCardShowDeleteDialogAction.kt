/*
 * Opens the saved-card delete dialog by setting its Compose flag to true; the dismiss and confirm
 * actions clear it.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState

internal class SavedCardShowDeleteDialogAction(
    private val deleteCardAlertDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        deleteCardAlertDialogState.value = true
    }
}
