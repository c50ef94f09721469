/*
 * Confirm handler for the saved-card delete dialog: it closes the dialog, then hands the card to
 * the view model for deletion.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.ui.presentation.main.PaymentMethodsViewModel
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UISavedCardPayPaymentMethod

internal class SavedCardConfirmDeleteAction(
    private val paymentMethodsViewModel: PaymentMethodsViewModel,
    private val method: UISavedCardPayPaymentMethod,
    private val deleteCardAlertDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The dialog flag is cleared first, so the dialog closes before deleteSavedCard runs.
        deleteCardAlertDialogState.value = false
        paymentMethodsViewModel.deleteSavedCard(method)
    }
}
