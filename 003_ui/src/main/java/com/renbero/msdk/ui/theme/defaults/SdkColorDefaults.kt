/*
 * Builds button and input colour holders from whatever SDKTheme colours are current. Called inside
 * SDKTheme they follow its dark setting; called elsewhere they get the light set.
 */
package com.renbero.msdk.ui.theme.defaults

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.renbero.msdk.ui.theme.SDKColorButton
import com.renbero.msdk.ui.theme.SDKColorInput
import com.renbero.msdk.ui.theme.SDKTheme

/** Button and input colours taken from the current SDKTheme colours. */
object SdkColorDefaults {
    @Composable
    fun buttonColor(): SDKColorButton {
        val colors = SDKTheme.colors
        // The badge is black at 0.2 alpha and the arrow is plain white in both themes; only the
        // fill follows the theme's primary colour.
        return SDKColorButton(
            backgroundColor = colors.primary,
            circleBackgroundColor = Color.Black.copy(alpha = 0.2f),
            arrowColor = Color.White,
        )
    }

    @Composable
    fun inputColor(): SDKColorInput {
        val colors = SDKTheme.colors
        return SDKColorInput(
            textPrimaryColor = colors.textPrimary,
            textAdditionalColor = colors.grey,
            defaultBackgroundColor = colors.inputField,
            focusedBackgroundColor = colors.background,
            disabledBackgroundColor = colors.cardBackground,
            errorBorderColor = colors.red,
            focusedBorderColor = colors.primary,
        )
    }
}
