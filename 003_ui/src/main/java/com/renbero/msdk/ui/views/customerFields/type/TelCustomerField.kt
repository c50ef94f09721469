/*
 * Renders a customer text field for telephone input that opens a numeric keyboard and gives
 * BaseCustomerTextField a formatter that keeps only digits.
 */
package com.renbero.msdk.ui.views.customerFields.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import com.renbero.msdk.core.domain.entities.customer.CustomerField

@Composable
internal fun TelCustomerTextField(
  value: String? = null,
  onValueChanged: (CustomerField, String, isValid: Boolean) -> Unit,
  customerField: CustomerField
) {
  // The formatter drops every non-digit, so "+1 (555)" becomes "1555".
  BaseCustomerTextField(
    initialValue = value,
    onValueChanged = onValueChanged,
    customerField = customerField,
    keyboardType = KeyboardType.Number,
    onFilterValueBefore = { it.filter { filtered -> filtered.isDigit() } }
  )
}
