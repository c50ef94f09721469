/*
 * Keeps two fixed composable lambdas as object fields, so each is built once and the same instance
 * is shared by every caller.
 */
package com.renbero.msdk.ui.views.button

import androidx.compose.runtime.Composable

// Shared composable content showing SDKButton in its enabled and disabled states
internal object ComposableSingletonsSDKButton {

    /**
     * The empty onClick makes taps do nothing.
     */
    internal val enabledButton: @Composable () -> Unit = {
        SDKButton(
            label = "Some text",
            isEnabled = true,
            onClick = {}
        )
    }

    /**
     * Identical to enabledButton except isEnabled is false.
     */
    internal val disabledButton: @Composable () -> Unit = {
        SDKButton(
            label = "Some text",
            isEnabled = false,
            onClick = {}
        )
    }
}
