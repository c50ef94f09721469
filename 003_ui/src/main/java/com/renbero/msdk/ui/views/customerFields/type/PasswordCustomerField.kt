/*
 * Renders a customer text field that masks typed characters with a password transformation and
 * hands value handling and the change callback to BaseCustomerTextField.
 */
package com.renbero.msdk.ui.views.customerFields.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.renbero.msdk.core.domain.entities.customer.CustomerField

@Composable
internal fun PasswordCustomerTextField(
  value: String? = null,
  onValueChanged: (CustomerField, String, isValid: Boolean) -> Unit,
  customerField: CustomerField
) {
  // PasswordVisualTransformation changes only how characters are drawn, not the text value itself.
  BaseCustomerTextField(
    initialValue = value,
    onValueChanged = onValueChanged,
    customerField = customerField,
    visualTransformation = PasswordVisualTransformation()
  )
}
