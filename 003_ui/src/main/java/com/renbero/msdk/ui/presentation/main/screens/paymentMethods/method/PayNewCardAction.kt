/*
 * Click action that starts a new-card payment. It first hands the card method to the payment
 * methods view model, then passes it to the main view model's payNewCard with the action type and
 * recipient info from the SDK options, plus the customer fields given at construction.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.ui.SDKPaymentOptions
import com.renbero.msdk.ui.presentation.main.MainViewModel
import com.renbero.msdk.ui.presentation.main.PaymentMethodsViewModel
import com.renbero.msdk.ui.presentation.main.payNewCard
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UICardPayPaymentMethod

internal class PayNewCardAction(
    private val paymentMethodsViewModel: PaymentMethodsViewModel,
    private val method: UICardPayPaymentMethod,
    private val mainViewModel: MainViewModel,
    private val paymentOptions: SDKPaymentOptions,
    private val customerFields: List<CustomerField>,
): () -> Unit {

    override fun invoke() {
        // Runs before payNewCard on every call, so the view model receives this method first.
        paymentMethodsViewModel.setCurrentMethod(method)
        mainViewModel.payNewCard(
            paymentOptions.actionType,
            method,
            paymentOptions.recipientInfo,
            customerFields,
        )
    }
}
