/*
 * Shows a Material alert dialog in the SDK theme colors, with button labels tinted by an optional
 * brand color. The caller always supplies the message and the confirm action. The title and
 * dismiss button appear only when they are given. Back press and tapping outside close the dialog
 * only when a dismiss-request handler exists, and that handler defaults to the dismiss button's
 * click handler.
 */
package com.renbero.msdk.ui.views.common.alertDialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.window.DialogProperties

import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.customColor

@Composable
fun SDKAlertDialog(
    title: String? = null,
    message: String,
    onDismissButtonClick: (() -> Unit)? = null,
    dismissButtonText: String? = null,
    onConfirmButtonClick: () -> Unit,
    confirmButtonText: String,
    onDismissRequest: (() -> Unit)? = onDismissButtonClick,
    brandColor: String? = null,
) {


    AlertDialog(
        title = title?.let {
            {
                // With no title, the title slot itself is null, so AlertDialog leaves out the
                // title area entirely.
                Text(
                    text = it,
                    color = SDKTheme.colors.neutral,
                )
            }
        },
        properties = DialogProperties(
                dismissOnBackPress = onDismissRequest != null,
                dismissOnClickOutside = onDismissRequest != null,
        ),
        backgroundColor = SDKTheme.colors.background,
        onDismissRequest = remember(onDismissRequest) {
            {
                // Remembered per handler, so recomposition reuses one lambda until the handler
                // changes.
                onDismissRequest?.invoke()
            }
        },
        dismissButton = {
        if (onDismissButtonClick != null) {
            // Without a dismiss click handler the slot draws nothing, leaving only the confirm
            // button.
            TextButton(onClick = onDismissButtonClick) {
                    Text(
                        text = dismissButtonText.orEmpty(),
                        color = brandColor.customColor(),
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onConfirmButtonClick) {
                Text(
                    text = confirmButtonText,
                    color = brandColor.customColor(),
                )
            }
        },
        text = {
            Text(
                text = message,
                color = SDKTheme.colors.neutral,
            )
        },
    )
}
