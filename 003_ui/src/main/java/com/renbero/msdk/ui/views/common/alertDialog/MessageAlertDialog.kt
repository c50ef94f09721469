/*
 * Shows a message-only dialog through SDKAlertDialog with a confirm action and an optional dismiss
 * button, request handler and brand color.
 */
package com.renbero.msdk.ui.views.common.alertDialog

import androidx.compose.runtime.Composable

@Composable
internal fun MessageAlertDialog(
    message: String,
    onConfirmButtonClick: () -> Unit,
    onDismissRequest: (() -> Unit)? = null,
    onDismissButtonClick: (() -> Unit)? = onDismissRequest,
    dismissButtonText: String? = null,
    confirmButtonText: String,
    brandColor: String? = null,
) {
  // No title is passed, so SDKAlertDialog's default title applies; every other argument is
  // forwarded as given.
  return SDKAlertDialog(
      message = message,
      onDismissButtonClick = onDismissButtonClick,
      dismissButtonText = dismissButtonText,
      onConfirmButtonClick = onConfirmButtonClick,
      confirmButtonText = confirmButtonText,
      onDismissRequest = onDismissRequest,
      brandColor = brandColor,
  )
}
