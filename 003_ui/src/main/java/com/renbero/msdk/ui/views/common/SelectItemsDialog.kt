/*
 * Shows the entries of a String-to-String map in a Compose Dialog, as a scrollable column of
 * tappable rows in the map's iteration order. A tap calls onSelect with that row's key and does
 * not close the dialog by itself. Closing is left to onDismiss, which the Dialog calls on a tap
 * outside or on back.
 */
package com.renbero.msdk.ui.views.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.renbero.msdk.ui.theme.SDKTheme

/** A list of choices; a tap reports the entry's key. Entries show their value. */
@Composable
internal fun SelectItemsDialog(
    modifier: Modifier = Modifier,
    items: Map<String, String>,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = modifier
                .background(SDKTheme.colors.background, SDKTheme.shapes.radius16)
                .verticalScroll(rememberScrollState())
                .padding(vertical = 8.dp)
        ) {
            // Each key also becomes its row's test tag; map keys are unique, so no two rows share
            // a tag. An empty map gives a dialog that holds only its 8dp top and bottom padding.
            items.forEach { (key, value) ->
                Text(
                    text = value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(key) }
                        .padding(horizontal = 20.dp, vertical = 12.dp)
                        .testTag(key),
                    style = SDKTheme.typography.s16Normal,
                    color = SDKTheme.colors.textPrimary
                )
            }
        }
    }
}
