/*
 * Shows an error dialog through SDKAlertDialog, requiring a title and a dismiss-request handler
 * and forwarding every argument unchanged.
 */
package com.renbero.msdk.ui.views.common.alertDialog

import androidx.compose.runtime.Composable

@Composable
internal fun ErrorAlertDialog(
    title: String,
    message: String,
    onConfirmButtonClick: () -> Unit,
    onDismissRequest: () -> Unit,
    onDismissButtonClick: (() -> Unit)? = onDismissRequest,
    confirmButtonText: String,
    dismissButtonText: String? = null,
    brandColor: String? = null,
) {
  return SDKAlertDialog(
      title = title,
      message = message,
      onDismissButtonClick = onDismissButtonClick,
      dismissButtonText = dismissButtonText,
      onConfirmButtonClick = onConfirmButtonClick,
      confirmButtonText = confirmButtonText,
      onDismissRequest = onDismissRequest,
      brandColor = brandColor,
  )
}
