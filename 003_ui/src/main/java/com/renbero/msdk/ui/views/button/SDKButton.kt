/*
 * Renders a themed SDK button by putting a text label into CustomButton. The enabled flag, color
 * and click handler are passed through unchanged. The label's default style depends on the current
 * theme and on the enabled flag. Two previews show the enabled and disabled states inside
 * SDKTheme.
 */
package com.renbero.msdk.ui.views.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.renbero.msdk.ui.theme.SDKColorButton
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.theme.defaults.SdkColorDefaults
import com.renbero.msdk.ui.views.common.CustomButton

/**
 * The textStyle default reads isEnabled, which is declared before it, and reads SDKTheme at
 * composition time. So a caller who passes its own textStyle gets no automatic dimming.
 */
@Composable
internal fun SDKButton(
    modifier: Modifier = Modifier,
    label: String,
    isEnabled: Boolean,
    textStyle: TextStyle = SDKTheme.typography.s16Normal.copy(
        color = Color.White.copy(
            alpha = if (!SDKTheme.colors.isDarkTheme) {
                // In light theme the white label stays fully opaque, whether enabled or not.
                1f
            } else if (isEnabled) {
                1f
            } else {
                // Only dark theme with isEnabled false reaches here, giving white at 0.3 alpha.
                0.3f
            }
        )
    ),
    color: SDKColorButton = SdkColorDefaults.buttonColor(),
    onClick: () -> Unit
) {
    // This function adds only the Text content; all other arguments go to CustomButton as given.
    CustomButton(
        modifier = modifier,
        content = {
            Text(
                text = label,
                style = textStyle
            )
        },
        isEnabled = isEnabled,
        color = color,
        onClick = onClick
    )
}

/**
 * Renders the enabled state with every default; the click lambda does nothing.
 */
@Preview
@Composable
private fun ConfirmButtonDefaultPreview() {
    SDKTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .background(SDKTheme.colors.background)
        ) {
            SDKButton(
                label = "Confirm button",
                isEnabled = true
            ) {
                // do nothing
            }
        }
    }
}

/**
 * Renders the disabled state; the label is dimmed only if the preview theme is dark.
 */
@Preview
@Composable
private fun ConfirmAButtonDisabledPreview() {
    SDKTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .background(SDKTheme.colors.background)
        ) {
            SDKButton(
                label = "Confirm button",
                isEnabled = false
            ) {
                // do nothing
            }
        }
    }
}
