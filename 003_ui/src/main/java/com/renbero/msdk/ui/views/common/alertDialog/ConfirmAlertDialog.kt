/*
 * Forwards a message, optional title, confirm action and brand color to SDKAlertDialog to show a
 * confirmation dialog.
 */
package com.renbero.msdk.ui.views.common.alertDialog

import androidx.compose.runtime.Composable

@Composable
internal fun ConfirmAlertDialog(
    title: String? = null,
    message: String,
    onConfirmButtonClick: () -> Unit,
    onDismissRequest: (() -> Unit)? = null,
    confirmButtonText: String,
    brandColor: String? = null,
) {
  // Dismiss-button arguments are not passed, so SDKAlertDialog's own defaults for them apply.
  return SDKAlertDialog(
      title = title,
      message = message,
      onConfirmButtonClick = onConfirmButtonClick,
      onDismissRequest = onDismissRequest,
      confirmButtonText = confirmButtonText,
      brandColor = brandColor,
  )
}
