/*
 * Renders a labelled text field for one customer field and reports every edit with a validity
 * flag. That flag combines CustomTextField's own check with the field's validate result. Input
 * first passes through the optional filter. Validation may apply the optional transform first. Any
 * non-null validate result is shown as the error message.
 */
package com.renbero.msdk.ui.views.customerFields.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation

import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.ui.utils.extensions.core.validate
import com.renbero.msdk.ui.views.common.CustomTextField

@Composable
internal fun BaseCustomerTextField(
    initialValue: String?,
    onValueChanged: (
        CustomerField,
        value: String,
        isValid: Boolean,
    ) -> Unit,
    customerField: CustomerField,
    visualTransformation: VisualTransformation? = VisualTransformation.None,
    keyboardType: KeyboardType = KeyboardType.Text,
    onFilterValueBefore: ((value: String) -> String)? = null,
    onTransformValueBeforeValidate: ((value: String) -> String)? = null,
    maxLength: Int? = null,
) {
    val label = customerField.label
    // The placeholder takes precedence, and the hint is shown only when the placeholder is null.
    val addInfo = customerField.placeholder ?: customerField.hint
    val isRequired = customerField.isRequired
    // For example, the label "Email" yields the test id "EMAIL_CUSTOMER_FIELD".
    val uitId = "${customerField.label.uppercase()}_CUSTOMER_FIELD"

    CustomTextField(
        initialValue = initialValue,
        onValueChanged = { value, isValid ->
            var checkIsValid = isValid
            if (value.isNotEmpty()) {
                // Empty text skips validate and keeps CustomTextField's flag unchanged. For
                // non-empty text, a non-null validate result (an error) forces the flag to false.
                checkIsValid =
                    checkIsValid && customerField.validate(
                        value,
                        onTransformValueBeforeValidate
                    ) == null
            }
            onValueChanged(customerField, value, checkIsValid)
        },
        onRequestValidatorMessage = { value ->
            customerField.validate(value, onTransformValueBeforeValidate)
        },
        onFilterValueBefore = onFilterValueBefore,
        visualTransformation = visualTransformation ?: VisualTransformation.None,
        keyboardType = keyboardType,
        label = label,
        placeholder = addInfo,
        isRequired = isRequired,
        maxLength = maxLength,
        testTag = uitId,
    )
}
