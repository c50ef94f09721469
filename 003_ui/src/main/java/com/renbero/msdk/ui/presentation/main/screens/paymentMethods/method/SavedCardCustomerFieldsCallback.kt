package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UISavedCardPayPaymentMethod

/**
 * Stores entered customer field values on the method and mirrors isValid into both the Compose
 * state and isCustomerFieldsValid.
 */
internal class SavedCardCustomerFieldsCallback(
    private val method: UISavedCardPayPaymentMethod,
    private val isCustomerFieldsValid: MutableState<Boolean>
) : (List<CustomerFieldValue>, Boolean) -> Unit {
    override fun invoke(
        fields: List<CustomerFieldValue>,
        isValid: Boolean
    ) {
        isCustomerFieldsValid.value = isValid
        method.customerFieldValues = fields
        method.isCustomerFieldsValid = isValid
    }
}
