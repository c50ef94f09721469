/*
 * Renders a form of customer fields and reports the entered values, with whether all of them are
 * valid, to its caller. A mutable map keyed by field name is built once from the merged fields and
 * values. It feeds the initial value of each input, and each input's change callback updates it.
 * After every update, the whole map is flattened to name/value pairs and passed to
 * onCustomerFieldsChanged. The first report, made once the form is first composed, carries the
 * merged defaults, so the caller gets a result before any edit.
 */
package com.renbero.msdk.ui.views.customerFields

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.customer.FieldServerType
import com.renbero.msdk.ui.SDKAdditionalField
import com.renbero.msdk.ui.utils.extensions.core.mergeVisibleFieldsToList
import com.renbero.msdk.ui.utils.extensions.core.visibleCustomerFields
import com.renbero.msdk.ui.views.customerFields.model.UICustomerFieldValue
import com.renbero.msdk.ui.views.customerFields.type.DateCustomerTextField
import com.renbero.msdk.ui.views.customerFields.type.EmailCustomerTextField
import com.renbero.msdk.ui.views.customerFields.type.NumberCustomerTextField
import com.renbero.msdk.ui.views.customerFields.type.PasswordCustomerTextField
import com.renbero.msdk.ui.views.customerFields.type.SelectableCustomerField
import com.renbero.msdk.ui.views.customerFields.type.TelCustomerTextField
import com.renbero.msdk.ui.views.customerFields.type.TextCustomerTextField

/**
 * The caller gets the full list of values on every call, not just the field that changed. isValid
 * is true only when every stored entry, hidden or not, is valid.
 */
@Composable
internal fun CustomerFields(
    customerFields: List<CustomerField>,
    additionalFields: List<SDKAdditionalField>? = emptyList(),
    customerFieldValues: List<CustomerFieldValue>? = emptyList(),
    onCustomerFieldsChanged: (valuesList: List<CustomerFieldValue>, isValid: Boolean) -> Unit
) {
    // Kept across recompositions with no keys, so later changes to customerFields,
    // additionalFields or customerFieldValues are not picked up after the first composition.
    val changedFieldsMap = remember {
        mergeVisibleFieldsToList(
            customerFields = customerFields,
            additionalFields = additionalFields,
            customerFieldValues = customerFieldValues
        )
            .associateBy {
                // If two merged entries share a name, associateBy keeps the last one.
                it.name
            }
            .toMutableMap()
    }

    // Only these fields get an input, but the map may hold more entries, and those still count
    // toward validity and are still reported.
    val visibleFields = remember { visibleCustomerFields(customerFields) }

    // Emit all default values
    LaunchedEffect(Unit) {
        // none on an empty map gives true, so a form with no fields reports valid with an empty
        // list.
        val isAllFieldsValid = changedFieldsMap.values.none { !it.isValid }
        onCustomerFieldsChanged(changedFieldsMap.values.map {
            CustomerFieldValue(
                it.name,
                it.value
            )
        }.toList(), isAllFieldsValid)
    }

    // Remembered once, so every input's callback writes into the same map instance.
    val fieldChanged: (customerField: CustomerField, value: String, isValid: Boolean) -> Unit = remember {
        { customerField: CustomerField, value: String, isValid: Boolean ->
            val name = customerField.name
            // When the name is missing from the map, a blank entry is stored instead. It counts as
            // valid when the field is optional or hidden, so a required visible field starts as
            // invalid.
            val entry = changedFieldsMap[name]?.copy(value = value, isValid = isValid)
                ?: UICustomerFieldValue(
                    name,
                    "",
                    !customerField.isRequired || customerField.isHidden,
                    customerField.isRequired,
                    customerField.isHidden
                )
            // Replaces the whole entry, keeping name, isRequired and isHidden while updating value
            // and validity.
            changedFieldsMap[name] = entry
            val isAllFieldsValid = changedFieldsMap.values.none { !it.isValid }
            onCustomerFieldsChanged(changedFieldsMap.values.map {
                CustomerFieldValue(
                    it.name,
                    it.value
                )
            }.toList(), isAllFieldsValid)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        visibleFields.forEachIndexed { index, field ->
            if (index < visibleFields.size) {
                Spacer(modifier = Modifier.size(10.dp))
            }
            // Any field with options is shown as a selector, whatever its serverType.
            val options = field.options ?: emptyList()
            if (options.isNotEmpty()) {
                // Option names become keys and option values become the map values, and a repeated
                // name keeps its last value.
                val items = options.associate { it.name.orEmpty() to it.value.orEmpty() }
                val lengthComparator: Comparator<String> = Comparator { a, b ->
                    compareValues(items[a]?.length, items[b]?.length)
                }

                // Entries are ordered by the length of the option value, then by option name. For
                // example, {a→"yyy", b→"xx", c→"zz"} gives b, c, a: b and c tie on length 2, and
                // "b" sorts before "c".
                val sortedItems = items.toSortedMap { a, b ->
                    val previousCompare = lengthComparator.compare(a, b)
                    if (previousCompare != 0) previousCompare else compareValues(a, b)

                }

                val selectedValue = changedFieldsMap[field.name]?.value

                // The stored value is matched against option values, not names, and the matching
                // option name is what the selector receives as its selection.
                val selectedFieldEntry = selectedValue?.let { v ->
                    sortedItems.entries.firstOrNull { it.value == v }
                }
                // When a stored value matches an option, it is written back as valid during
                // composition, which also triggers a report to the caller.
                selectedFieldEntry?.value?.let {
                    fieldChanged(field, it, true)
                }
                SelectableCustomerField(
                    sortedItems,
                    selectedFieldEntry?.key,
                    { customerField: CustomerField, value: String, isValid: Boolean ->
                        fieldChanged(
                            customerField,
                            value,
                            isValid
                        )
                    },
                    field
                )
                // Skips the serverType dispatch below, which is only for text-style inputs.
                return@forEachIndexed
            }
            // Each input receives its current value from the map, or null when none is stored.
            // Server types not listed here fall back to a plain text input.
            when (field.serverType) {
                FieldServerType.TEL -> TelCustomerTextField(
                    changedFieldsMap[field.name]?.value,
                    { customerField: CustomerField, value: String, isValid: Boolean ->
                        fieldChanged(
                            customerField,
                            value,
                            isValid
                        )
                    },
                    field
                )

                FieldServerType.DATE -> DateCustomerTextField(
                    changedFieldsMap[field.name]?.value,
                    { customerField: CustomerField, value: String, isValid: Boolean ->
                        fieldChanged(
                            customerField,
                            value,
                            isValid
                        )
                    },
                    field
                )

                FieldServerType.NUMBER -> NumberCustomerTextField(
                    changedFieldsMap[field.name]?.value,
                    { customerField: CustomerField, value: String, isValid: Boolean ->
                        fieldChanged(
                            customerField,
                            value,
                            isValid
                        )
                    },
                    field
                )

                FieldServerType.PASSWORD -> PasswordCustomerTextField(
                    changedFieldsMap[field.name]?.value,
                    { customerField: CustomerField, value: String, isValid: Boolean ->
                        fieldChanged(
                            customerField,
                            value,
                            isValid
                        )
                    },
                    field
                )

                FieldServerType.EMAIL -> EmailCustomerTextField(
                    changedFieldsMap[field.name]?.value,
                    { customerField: CustomerField, value: String, isValid: Boolean ->
                        fieldChanged(
                            customerField,
                            value,
                            isValid
                        )
                    },
                    field
                )

                else -> TextCustomerTextField(
                    changedFieldsMap[field.name]?.value,
                    { customerField: CustomerField, value: String, isValid: Boolean ->
                        fieldChanged(
                            customerField,
                            value,
                            isValid
                        )
                    },
                    field
                )
            }
        }
    }
}
