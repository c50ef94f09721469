/*
 * Shows a customer field with a numeric keyboard, delegating to BaseCustomerTextField. It passes a
 * filter that drops every non-digit character before the text reaches the field.
 */
package com.renbero.msdk.ui.views.customerFields.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType

import com.renbero.msdk.core.domain.entities.customer.CustomerField

@Composable
internal fun NumberCustomerTextField(
    value: String? = null,
    onValueChanged: (
        CustomerField,
        value: String,
        isValid: Boolean
    ) -> Unit,
    customerField: CustomerField,
) {
    BaseCustomerTextField(
        initialValue = value,
        onValueChanged = onValueChanged,
        customerField = customerField,
        keyboardType = KeyboardType.Number,
        onFilterValueBefore = { it.filter { symbol -> symbol.isDigit() } },
    )
}
