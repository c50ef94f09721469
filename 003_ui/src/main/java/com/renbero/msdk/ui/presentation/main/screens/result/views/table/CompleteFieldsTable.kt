/*
 * Turns a list of complete fields into label-to-value rows and draws them in an SDKTable with grey
 * light headings and 15 dp between columns.
 */
package com.renbero.msdk.ui.presentation.main.screens.result.views.table

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.renbero.msdk.core.domain.entities.completefield.CompleteField
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.common.SDKTable

@Composable
internal fun CompleteFieldsTable(
    completeFields: List<CompleteField>,
) {
    // The label comes from getStringOverride with the field's name as key, or is defaultLabel when
    // name is null; associate keeps the last pair for a key, so two fields with the same label
    // show only the later value.
    val completeFieldsMap: Map<String, String?> = completeFields.associate { field ->
        val value = field.name?.let { nameKey ->
            getStringOverride(nameKey)
        } ?: field.defaultLabel

        value.orEmpty() to field.value
    }

    SDKTable(
        tableMap = completeFieldsMap,
        labelTextStyle = SDKTheme.typography.s14Light.copy(color = SDKTheme.colors.grey),
        valueTextStyle = SDKTheme.typography.s14Normal,
        spaceBetweenItems = 15.dp
    )
}
