/*
 * Shows a customer text field whose value is picked from a key-to-value map through a dialog.
 * Tapping the arrow icon sets a remembered flag that opens SelectItemsDialog. Choosing an item
 * stores its key as the shown text, reports the mapped value and its validity through
 * onValueChanged, and closes the dialog.
 */
package com.renbero.msdk.ui.views.customerFields.type

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.views.common.CustomTextField
import com.renbero.msdk.ui.views.common.SelectItemsDialog

@Composable
internal fun SelectableCustomerField(
  items: Map<String, String>,
  initialKey: String? = null,
  onValueChanged: (CustomerField, String, isValid: Boolean) -> Unit,
  customerField: CustomerField
) {
  // Holds the selected key rather than the mapped value; it starts from initialKey or empty and is
  // kept across recompositions.
  val selectedText = remember { mutableStateOf(initialKey ?: "") }
  val dialogState = remember { mutableStateOf(false) }
  CustomTextField(
    label = customerField.label,
    pastedValue = selectedText.value,
    isEditable = false,
    isError = false,
    isRequired = customerField.isRequired,
    placeholder = customerField.placeholder ?: customerField.hint,
    trailingIcon = {
      Image(
        modifier = Modifier.clickable { dialogState.value = true },
        imageVector = Icons.Default.KeyboardArrowDown,
        contentDescription = items.keys.first(),
        colorFilter = ColorFilter.tint(color = SDKTheme.colors.neutral_0)
      )
    },
    testTag = customerField.label.uppercase() + "_CUSTOMER_FIELD"
  )
  // Dialog to select items
  if (dialogState.value) {
    // A key whose mapped value is missing or empty clears the text. For example, with items {"a"
    // to ""}, picking "a" reports "" with isValid false on a required field, while an optional
    // field always reports true.
    SelectItemsDialog(
      modifier = Modifier.size(400.dp, 300.dp),
      items = items,
      onSelect = { id ->
        selectedText.value = if (!items[id].isNullOrEmpty()) id else ""
        onValueChanged.invoke(
          customerField, items[id] ?: "", if (customerField.isRequired)
            selectedText.value.isNotEmpty()
          else true
        )
        dialogState.value = false
      },
      onDismiss = {
        dialogState.value = false
      }
    )
  }
}
