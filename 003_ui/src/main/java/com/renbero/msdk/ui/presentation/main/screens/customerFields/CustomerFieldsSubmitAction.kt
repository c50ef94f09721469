/*
 * Packages customer-field submission as a callable; invoking it sends the payment method's field
 * values, or fills them into the screen state's request when one is present.
 */
package com.renbero.msdk.ui.presentation.main.screens.customerFields

import com.renbero.msdk.ui.presentation.main.MainScreenState
import com.renbero.msdk.ui.presentation.main.MainViewModel
import com.renbero.msdk.ui.presentation.main.fillCustomerFields
import com.renbero.msdk.ui.presentation.main.sendCustomerFields
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod

internal class CustomerFieldsSubmitAction(
    private val method: UIPaymentMethod?,
    private val state: MainScreenState,
    private val mainViewModel: MainViewModel
) : () -> Unit {

    override operator fun invoke() {
        // A null method gives null here, so both branches below fall back to an empty list.
        val customerFieldValues = method?.customerFieldValues
        if (state.request == null) {
            sendCustomerFields(mainViewModel, customerFieldValues ?: listOf())
        } else {
            fillCustomerFields(mainViewModel, customerFieldValues ?: listOf(), state.request)
        }
    }
}
