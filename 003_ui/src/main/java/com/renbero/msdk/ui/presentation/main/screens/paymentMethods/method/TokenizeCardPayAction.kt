/*
 * Pay handler for a new card: it makes the card the current method in the payment methods view
 * model, then starts payment through payNewCard with the SDK action type.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.ui.SDKPaymentOptions
import com.renbero.msdk.ui.presentation.main.MainViewModel
import com.renbero.msdk.ui.presentation.main.PaymentMethodsViewModel
import com.renbero.msdk.ui.presentation.main.payNewCard
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UICardPayPaymentMethod

internal class TokenizeCardPayAction(
    private val paymentMethodsViewModel: PaymentMethodsViewModel,
    private val method: UICardPayPaymentMethod,
    private val mainViewModel: MainViewModel,
    private val paymentOptions: SDKPaymentOptions,
    private val tokenizeCustomerFields: List<CustomerField>
) : () -> Unit {
    override fun invoke() {
        paymentMethodsViewModel.setCurrentMethod(method)
        // Only the action type comes from the SDK options; the customer fields are passed by name
        // from the list given to this action.
        mainViewModel.payNewCard(
            paymentOptions.actionType,
            method,
            customerFields = tokenizeCustomerFields
        )
    }
}
