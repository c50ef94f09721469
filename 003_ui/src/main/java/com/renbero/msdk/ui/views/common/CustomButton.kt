/*
 * Draws a full-width outlined payment button at the theme's button height, with an optional round
 * arrow badge laid over its end. When the button is disabled, its background and the badge
 * background are both drawn at 0.3 alpha. Two previews show the button enabled and disabled.
 */
package com.renbero.msdk.ui.views.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.renbero.msdk.ui.theme.LocalDimensions
import com.renbero.msdk.ui.theme.SDKColorButton
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.theme.defaults.SdkColorDefaults

/**
 * Gap between the badge and the button's edges. It is subtracted twice from the badge height, so a
 * 48.dp button height would give a 40.dp badge.
 */
val circleButtonPadding = 4.dp

@Composable
fun CustomButton(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
    isEnabled: Boolean,
    shape: Shape = SDKTheme.shapes.radius64,
    color: SDKColorButton = SdkColorDefaults.buttonColor(),
    isRightArrowVisible: Boolean = true,
    onClick: () -> Unit,
) {
    // Applies only to the badge background. The button's own disabled fill gets the same 0.3 alpha
    // through disabledBackgroundColor.
    val alphaDisabledButton = if (isEnabled) 1f else 0.3f

    // The Box stacks its children in order, so the badge is drawn over the button rather than
    // beside it.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // The caller's modifier is applied only here, so it never moves or resizes the badge.
        OutlinedButton(
            colors = ButtonDefaults.buttonColors(
                backgroundColor = color.background().value,
                disabledBackgroundColor = color.background().value.copy(0.3f),
            ),
            onClick = onClick,
            modifier = modifier
                .height(LocalDimensions.current.buttonHeight)
                .fillMaxWidth(),
            enabled = isEnabled,
            shape = shape,
            content = content,
        )

        // When the badge is hidden, the button is drawn without any overlay.
        if (isRightArrowVisible) {
            // Circular arrow badge inset into the end of the button
            Box(
                modifier = Modifier
                    .padding(circleButtonPadding)
                    .clip(SDKTheme.shapes.radius64)
                    .align(Alignment.BottomEnd)
                    .height(LocalDimensions.current.buttonHeight - (circleButtonPadding * 2))
                    .background(color = color.circleBackground().value.copy(alpha = alphaDisabledButton)),
                contentAlignment = Alignment.TopStart
            ) {
                // The arrow tint is not multiplied by the disabled alpha, so only its background
                // fades when the button is disabled.
                Image(
                    Icons.AutoMirrored.Filled.ArrowForward,
                    contentDescription = null,
                    modifier = Modifier.padding(8.dp),
                    colorFilter = ColorFilter.tint(
                        color.arrow().value
                    )
                )
            }
        }
    }
}


/**
 * Preview of the enabled state with the default shape and colors.
 */
@Preview
@Composable
private fun PayButtonDefaultPreview() {
    SDKTheme {
        CustomButton(
            modifier = Modifier
                .height(300.dp),
            onClick = {},
            content = {
                Text(
                    text = "Pay",
                )
            },
            isEnabled = true,
        )
    }
}

/**
 * Same as the enabled preview except isEnabled is false, which shows the 0.3 alpha dimming.
 */
@Preview
@Composable
private fun PayButtonDisabledPreview() {
    SDKTheme {
        CustomButton(
            modifier = Modifier
                .height(300.dp),
            onClick = {},
            content = {
                Text(
                    text = "Pay",
                )
            },
            isEnabled = false,
        )
    }
}
