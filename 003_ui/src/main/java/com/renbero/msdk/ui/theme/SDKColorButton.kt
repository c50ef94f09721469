package com.renbero.msdk.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/** Colours of the payment button: its fill, the round badge at its end and the arrow in the badge. */
@Immutable
class SDKColorButton(
    private val backgroundColor: Color,
    private val circleBackgroundColor: Color,
    private val arrowColor: Color,
) {
    @Composable
    fun background(): State<Color> = rememberUpdatedState(backgroundColor)

    @Composable
    fun circleBackground(): State<Color> = rememberUpdatedState(circleBackgroundColor)

    @Composable
    fun arrow(): State<Color> = rememberUpdatedState(arrowColor)
}
