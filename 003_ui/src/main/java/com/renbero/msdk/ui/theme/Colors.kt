/*
 * Defines the colour set the SDK screens use, plus its light and dark instances. SDKTheme picks
 * one by the dark-theme flag and provides it to the content. The 0.7-alpha members are derived
 * from the base colours on every read rather than stored.
 */
package com.renbero.msdk.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The colours the SDK screens read through SDKTheme.colors. The "_0d7" members are the same colour
 * at 0.7 alpha.
 */
@Immutable
class SDKColors(
    val isDarkTheme: Boolean,
    val primary: Color,
    val background: Color,
    val cardBackground: Color,
    val inputField: Color,
    val highlight: Color,
    val textPrimary: Color,
    val neutral: Color,
    val neutral_0: Color,
    val grey: Color,
    val mediumGrey: Color,
    val red: Color,
    val containerRed: Color,
    val paymentIcon: Color,
) {
    /**
     * Computed on each access: copy keeps the red, green and blue of primary and replaces only the
     * alpha, so the value follows whichever SDKColors instance is current.
     */
    val primary_0d7: Color get() = primary.copy(alpha = 0.7f)
    val grey_0d7: Color get() = grey.copy(alpha = 0.7f)
}

internal val LightColors = SDKColors(
    isDarkTheme = false,
    primary = Color(0xFF2F5BEA),
    background = Color(0xFFFFFFFF),
    cardBackground = Color(0xFFF4F5F7),
    inputField = Color(0xFFE9ECF1),
    highlight = Color(0xFFC9D0DB),
    textPrimary = Color(0xFF1A1C1F),
    neutral = Color(0xFF1A1C1F),
    neutral_0 = Color(0xFF5F6368),
    grey = Color(0xFF6B7078),
    mediumGrey = Color(0xFF8C9199),
    red = Color(0xFFC62828),
    containerRed = Color(0xFFFDECEC),
    paymentIcon = Color(0xFF3C4043),
)

/**
 * Has the same members as LightColors, and isDarkTheme lets readers of SDKTheme.colors tell which
 * set is active.
 */
internal val DarkColors = SDKColors(
    isDarkTheme = true,
    primary = Color(0xFF4C6FF0),
    background = Color(0xFF121316),
    cardBackground = Color(0xFF1E2024),
    inputField = Color(0xFF2A2D33),
    highlight = Color(0xFF454A53),
    textPrimary = Color(0xFFF1F2F4),
    neutral = Color(0xFFF1F2F4),
    neutral_0 = Color(0xFFB4B8BF),
    grey = Color(0xFFA3A8B0),
    mediumGrey = Color(0xFF7D828A),
    red = Color(0xFFFF6B6B),
    containerRed = Color(0xFF3B2224),
    paymentIcon = Color(0xFFE3E5E8),
)
