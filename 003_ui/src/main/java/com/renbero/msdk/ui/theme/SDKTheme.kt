/*
 * Builds the SDK theme. SDKTheme picks DarkColors or LightColors, maps them onto a Material colour
 * set so Material components match, and provides the SDK colours and the default content colour to
 * its content. The SDKTheme object is the read side: colors comes from the composition local, so
 * it reflects the theme only inside the composable. Typography, shapes and images are single fixed
 * instances shared by every caller.
 */
package com.renbero.msdk.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Outside SDKTheme, this local falls back to LightColors instead of failing.
 */
private val LocalSDKColors = staticCompositionLocalOf { LightColors }

/**
 * Wraps the content in a Material theme built from the SDK colours (light or dark) and provides
 * the SDK colours, text styles, shapes, images and dimensions read through [SDKTheme].
 */
@Composable
fun SDKTheme(
    isDarkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colors = if (isDarkTheme) DarkColors else LightColors
    // Both branches map the same members. Only the darkColors or lightColors base differs, and
    // that base sets the Material colours not listed here, such as the on-colours for secondary
    // and error.
    val materialColors = if (isDarkTheme) {
        darkColors(
            primary = colors.primary,
            primaryVariant = colors.primary,
            secondary = colors.primary,
            secondaryVariant = colors.textPrimary,
            background = colors.background,
            surface = colors.background,
            error = colors.red,
            onPrimary = Color.White,
            onBackground = colors.textPrimary,
            onSurface = colors.textPrimary,
        )
    } else {
        lightColors(
            primary = colors.primary,
            primaryVariant = colors.primary,
            secondary = colors.primary,
            secondaryVariant = colors.textPrimary,
            background = colors.background,
            surface = colors.background,
            error = colors.red,
            onPrimary = Color.White,
            onBackground = colors.textPrimary,
            onSurface = colors.textPrimary,
        )
    }
    MaterialTheme(colors = materialColors) {
        CompositionLocalProvider(
            LocalSDKColors provides colors,
            LocalContentColor provides colors.textPrimary,
            content = content,
        )
    }
}

object SDKTheme {
    val colors: SDKColors
        @Composable @ReadOnlyComposable get() = LocalSDKColors.current

    val typography = SDKTypography()

    val shapes = SDKShapes()

    val images = SDKImages()
}
