package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod.UICardPayPaymentMethod

internal class TokenizeCardCustomerFieldsCallback(
    private val method: UICardPayPaymentMethod,
    private val isCustomerFieldsValid: MutableState<Boolean>
) : (List<CustomerFieldValue>, Boolean) -> Unit {
    override fun invoke(
        fields: List<CustomerFieldValue>,
        isValid: Boolean
    ) {
        method.customerFieldValues = fields
        isCustomerFieldsValid.value = isValid
        // Reads back the state just written, so isCustomerFieldsValid equals isValid; fields are
        // stored before validity is updated.
        method.isCustomerFieldsValid = isCustomerFieldsValid.value
    }
}
