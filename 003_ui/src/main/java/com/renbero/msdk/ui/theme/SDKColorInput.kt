/*
 * Holds the colours of a text input and hands each out as Compose State through
 * rememberUpdatedState. The getters must be called from a composable. Each call keeps one
 * remembered State at its call site and sets its value to this instance's colour on every
 * recomposition. A field that reads the State therefore picks up a theme change without new State
 * objects.
 */
package com.renbero.msdk.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/** Colours of a text input in its default, focused, disabled and error states. */
@Immutable
class SDKColorInput(
    private val textPrimaryColor: Color,
    private val textAdditionalColor: Color,
    private val defaultBackgroundColor: Color,
    private val focusedBackgroundColor: Color,
    private val disabledBackgroundColor: Color,
    private val errorBorderColor: Color,
    private val focusedBorderColor: Color,
) {
    @Composable
    fun textPrimary(): State<Color> = rememberUpdatedState(textPrimaryColor)

    @Composable
    fun textAdditional(): State<Color> = rememberUpdatedState(textAdditionalColor)

    @Composable
    fun defaultBackground(): State<Color> = rememberUpdatedState(defaultBackgroundColor)

    @Composable
    fun focusedBackground(): State<Color> = rememberUpdatedState(focusedBackgroundColor)

    @Composable
    fun disabledBackground(): State<Color> = rememberUpdatedState(disabledBackgroundColor)

    @Composable
    fun errorBorder(): State<Color> = rememberUpdatedState(errorBorderColor)

    @Composable
    fun focusedBorder(): State<Color> = rememberUpdatedState(focusedBorderColor)
}
