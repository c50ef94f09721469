/*
 * Draws the Google Pay button from the Google Pay Compose library, at full width and the SDK
 * theme's button height, with a test tag for UI tests.
 */
package com.renbero.msdk.ui.views.button

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.google.pay.button.ButtonTheme
import com.google.pay.button.ButtonType
import com.google.pay.button.PayButton
import com.renbero.msdk.ui.theme.LocalDimensions
import com.renbero.msdk.ui.theme.SDKTheme

/**
 * allowedPaymentMethods and onClick are passed unchanged to PayButton, and disabling it through
 * enabled blocks taps.
 */
@Composable
fun GooglePayButton(
    allowedPaymentMethods: String,
    onClick: () -> Unit,
    enabled: Boolean,
) {
    PayButton(
        onClick = onClick,
        allowedPaymentMethods = allowedPaymentMethods,
        type = ButtonType.Pay,
        theme = if (SDKTheme.colors.isDarkTheme) {
            ButtonTheme.Light
        } else {
            ButtonTheme.Dark
        },
        radius = 20.dp,
        enabled = enabled,
        modifier = Modifier
            .height(LocalDimensions.current.buttonHeight)
            .fillMaxWidth()
            .testTag("GOOGLE_PAY_BUTTON"),
    )
}
