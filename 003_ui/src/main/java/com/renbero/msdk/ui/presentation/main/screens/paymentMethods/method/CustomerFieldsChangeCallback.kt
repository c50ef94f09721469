/*
 * Callback for customer fields: each call replaces the method's field value list and records the
 * validity flag both in Compose state and on the method.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UICardPayPaymentMethod

internal class CustomerFieldsChangeCallback(
    private val method: UICardPayPaymentMethod,
    private val isCustomerFieldsValidState: MutableState<Boolean>,
) : (List<CustomerFieldValue>, Boolean) -> Unit {

    override fun invoke(newCustomerFieldsValue: List<CustomerFieldValue>, newCustomerFieldsValidValue: Boolean) {
        method.customerFieldValues = newCustomerFieldsValue
        isCustomerFieldsValidState.value = newCustomerFieldsValidValue
        // Read back from the state written just above, so the method's flag always equals the
        // validity argument of this call.
        method.isCustomerFieldsValid = isCustomerFieldsValidState.value
    }
}
