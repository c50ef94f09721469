/*
 * Composable for a text customer field that passes its value, change callback and field unchanged
 * to BaseCustomerTextField.
 */
package com.renbero.msdk.ui.views.customerFields.type

import androidx.compose.runtime.Composable
import com.renbero.msdk.core.domain.entities.customer.CustomerField

@Composable
fun TextCustomerTextField(
    value: String? = null,
    onValueChanged: (customerField: CustomerField, value: String, isValid: Boolean) -> Unit,
    customerField: CustomerField,
) {

    BaseCustomerTextField(
        value,
        onValueChanged,
        customerField
    )

}
