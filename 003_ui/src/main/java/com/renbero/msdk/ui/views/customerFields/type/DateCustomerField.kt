/*
 * Renders a date customer field as a numeric input shown through a two-two-four digit mask.
 */
package com.renbero.msdk.ui.views.customerFields.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import com.renbero.msdk.core.domain.entities.SdkDate
import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.ui.utils.MaskVisualTransformation

@Composable
internal fun DateCustomerTextField(
    value: String? = null,
    onValueChanged: (CustomerField, String, Boolean) -> Unit,
    customerField: CustomerField
) {
    // Dashes are removed from the incoming value so the field holds bare digits and the mask alone
    // draws the separators, e.g. "12-34-5678" becomes "12345678"; onFilterValueBefore drops typed
    // non-digits before SdkDate formats the value.
    BaseCustomerTextField(
        initialValue = value?.replace("-", ""),
        onValueChanged = onValueChanged,
        customerField = customerField,
        visualTransformation = MaskVisualTransformation("##-##-####"),
        keyboardType = KeyboardType.Number,
        onFilterValueBefore = { filteredValue -> filteredValue.filter { it.isDigit() } },
        onTransformValueBeforeValidate = { SdkDate(it).getStringValue() }
    )
}
