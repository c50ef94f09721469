/*
 * Pay handler for a saved card: it marks the card as the current method in the payment methods
 * view model, then starts payment through the main view model's paySavedCard.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.ui.SDKPaymentOptions
import com.renbero.msdk.ui.presentation.main.MainViewModel
import com.renbero.msdk.ui.presentation.main.PaymentMethodsViewModel
import com.renbero.msdk.ui.presentation.main.paySavedCard
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UISavedCardPayPaymentMethod

internal class SavedCardPayAction(
    private val paymentMethodsViewModel: PaymentMethodsViewModel,
    private val method: UISavedCardPayPaymentMethod,
    private val paymentOptions: SDKPaymentOptions,
    private val mainViewModel: MainViewModel,
    private val token: String,
    private val customerFields: List<CustomerField>
) : () -> Unit {
    override fun invoke() {
        paymentMethodsViewModel.setCurrentMethod(method)
        // Action type and recipient info come from the SDK options; the card, token and customer
        // fields are the ones given to this action.
        mainViewModel.paySavedCard(
            paymentOptions.actionType,
            method,
            token,
            paymentOptions.recipientInfo,
            customerFields
        )
    }
}
