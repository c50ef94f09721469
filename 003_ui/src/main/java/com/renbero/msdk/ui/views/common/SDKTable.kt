/*
 * Renders a map as a full-width vertical list of label/value rows, keeping only entries whose key
 * and value are both non-empty, and tells the caller whether any rows remain. Each row places the
 * key on a single ellipsized line, a space hidden from accessibility services, and the value
 * right-aligned in the leftover width. Rows are separated by fixed-height spacers.
 */
package com.renbero.msdk.ui.views.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

@Composable
internal fun SDKTable(
    tableMap: Map<String, String?>,
    labelTextStyle: TextStyle,
    valueTextStyle: TextStyle = labelTextStyle,
    spaceBetweenItems: Dp,
    isTableEmptyCallback: ((Boolean) -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Drop entries whose key or value is null or empty
        val nullSafetyTableMap = tableMap
            .filter { !it.value.isNullOrEmpty() }
            .mapValues { it.value as String }
            .filter { !it.key.isNullOrEmpty() }
            .mapKeys { it.key }

        // Runs on every recomposition with the filtered result, so {"Amount" to null} reports true
        // and no rows are drawn.
        isTableEmptyCallback?.invoke(nullSafetyTableMap.isEmpty())

        nullSafetyTableMap.forEach { (tableKeyName, tableValueName) ->
            Row(
                modifier = Modifier.wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = tableKeyName,
                    modifier = Modifier
                        .semantics { heading() }
                        .testTag(tableKeyName.uppercase().plus("_LABEL_TEXT")),
                    style = labelTextStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The space gives a visual gap between label and value, but screen readers skip
                // it.
                Text(
                    text = " ",
                    modifier = Modifier.semantics { invisibleToUser() })
                // The weight gives the value whatever width the label leaves, and TextAlign.End
                // pins its text to the row's right edge.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .testTag(tableValueName.uppercase().plus("_VALUE_TEXT")),
                    text = tableValueName,
                    textAlign = TextAlign.End,
                    style = valueTextStyle
                )
            }
            // No spacer after the last entry
            if (tableKeyName != nullSafetyTableMap.keys.last() ||
                tableValueName != nullSafetyTableMap.values.last()
            ) {
                // For n rows this adds n-1 gaps, so three entries get two spacers.
                Spacer(modifier = Modifier.height(spaceBetweenItems))
            }
        }
    }
}
