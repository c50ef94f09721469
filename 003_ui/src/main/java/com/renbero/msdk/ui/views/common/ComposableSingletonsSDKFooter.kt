package com.renbero.msdk.ui.views.common

import androidx.compose.runtime.Composable

// Shared composable content that shows the footer with its default arguments
internal val sdkFooterContent: @Composable () -> Unit = {
    SDKFooter()
}
