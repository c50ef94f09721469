package com.renbero.msdk.ui.utils.extensions.core

import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.ui.SDKAdditionalField
import com.renbero.msdk.ui.views.customerFields.model.UICustomerFieldValue

fun List<CustomerField>.visibleCustomerFields(): List<CustomerField> = filter { !it.isHidden }

@JvmName("visibleCustomerFieldsOf")
fun visibleCustomerFields(customerFields: List<CustomerField>): List<CustomerField> =
    customerFields.visibleCustomerFields()

fun List<CustomerField>.hasVisibleCustomerFields(): Boolean = any { !it.isHidden }

@JvmName("hasVisibleCustomerFieldsOf")
fun hasVisibleCustomerFields(customerFields: List<CustomerField>): Boolean =
    customerFields.hasVisibleCustomerFields()

/** True when no field is shown to the user, which includes an empty list. */
val List<CustomerField>.isAllCustomerFieldsHidden: Boolean
    get() = all { it.isHidden }

@JvmName("isAllCustomerFieldsHiddenOf")
fun isAllCustomerFieldsHidden(customerFields: List<CustomerField>): Boolean =
    customerFields.isAllCustomerFieldsHidden

/**
 * One entry per customer field. A visible field keeps the value entered earlier and otherwise
 * takes the host's additional field of the same name; a hidden field takes the additional field
 * first. A missing value is empty.
 */
internal fun mergeVisibleFieldsToList(
    customerFields: List<CustomerField>,
    additionalFields: List<SDKAdditionalField>?,
    customerFieldValues: List<CustomerFieldValue>?,
): List<UICustomerFieldValue> = customerFields.map { field ->
    val entered = customerFieldValues?.firstOrNull { it.name == field.name }?.value
    val additional = additionalFields?.firstOrNull { it.type?.value == field.name }?.value
    val value = (if (field.isHidden) additional ?: entered else entered ?: additional).orEmpty()
    val isValid = when {
        field.isHidden -> true
        value.isEmpty() -> !field.isRequired
        else -> field.validate(value, null) == null
    }
    UICustomerFieldValue(field.name, value, isValid, field.isRequired, field.isHidden)
}

/** The values to send when the hidden fields are filled in without a form: see [mergeVisibleFieldsToList]. */
internal fun mergeHiddenFieldsToList(
    customerFields: List<CustomerField>,
    allFields: List<SDKAdditionalField>?,
    visibleFields: List<CustomerFieldValue>?,
): List<UICustomerFieldValue> = mergeVisibleFieldsToList(customerFields, allFields, visibleFields)

/**
 * The error text for value, or null when it is valid. The optional transform is applied before
 * checking (for example to strip a mask).
 */
fun CustomerField.validate(value: String, transform: ((String) -> String)?): String? {
    val checked = transform?.invoke(value) ?: value
    return when {
        checked.isEmpty() -> if (isRequired) getStringOverride("message_required_field") else null
        validator?.isValid(checked) == false -> errorMessage ?: getStringOverride(errorMessageKey)
        else -> null
    }
}
