/*
 * Shows a customer field with the email keyboard. It passes the value and change callback straight
 * to BaseCustomerTextField, with no filter, transform or length limit.
 */
package com.renbero.msdk.ui.views.customerFields.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType

import com.renbero.msdk.core.domain.entities.customer.CustomerField

@Composable
internal fun EmailCustomerTextField(
    value: String? = null,
    onValueChanged: (
        CustomerField,
        value: String,
        isValid: Boolean,
    ) -> Unit,
    customerField: CustomerField,
) {
    BaseCustomerTextField(
        initialValue = value,
        onValueChanged = onValueChanged,
        customerField = customerField,
        keyboardType = KeyboardType.Email,
    )
}
