/*
 * Draws three circles in a row that bounce upward one after another as a loading indicator. Each
 * circle owns a remembered Animatable that runs from 0 to 1 and back forever, starting at a
 * staggered time. Composition reads those values and turns each one into an upward shift of up to
 * travelDistance.
 */
package com.renbero.msdk.ui.views.lodaing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.theme.SDKTheme
import kotlinx.coroutines.delay

@Composable
fun Loading(
    modifier: Modifier = Modifier,
    circleSize: Dp = 12.dp,
    circleColor: Color = SDKTheme.colors.primary,
    spaceBetween: Dp = 10.dp,
    travelDistance: Dp = 24.dp
) {
    // Each Animatable is remembered on its own so it survives recomposition, and the
    // LaunchedEffect keyed on it keeps running rather than restarting.
    val circles = listOf(
        remember { Animatable(0f) },
        remember { Animatable(0f) },
        remember { Animatable(0f) }
    )

    // Each circle starts its bounce 200 ms after the previous one
    circles.forEachIndexed { index, animatable ->
        LaunchedEffect(animatable) {
            delay(index * 200L)
            animatable.animateTo(
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = keyframes {
                        // Each rise from 0 to 1 takes 700 ms with cubic easing, and Reverse plays
                        // it back down, so one full bounce takes 1400 ms.
                        durationMillis = 700
                        0f at 0 with EaseInOutCubic
                    },
                    repeatMode = RepeatMode.Reverse
                )
            )
        }
    }

    // Reading value here subscribes this composable to every animation frame, so the row
    // recomposes while the dots move.
    val circleValues = circles.map { it.value }
    val density = LocalDensity.current
    val travelPx = with(density) { travelDistance.toPx() }
    val lastIndex = circleValues.size - 1

    // graphicsLayer translation does not change layout size, so this top padding reserves room for
    // a fully raised dot.
    Row(
        modifier = modifier
            .padding(top = travelDistance),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        circleValues.forEachIndexed { index, value ->
            Box(
                modifier = Modifier
                    .size(circleSize)
                    .graphicsLayer {
                        // Negative Y moves up: with travelPx 48 (24.dp at density 2), a value of
                        // 0.5 lifts the dot 24 px.
                        translationY = -value * travelPx
                    }
                    .background(circleColor, CircleShape)
            )
            // Spacers go only between dots, so the defaults give a width of 3×12 + 2×10 = 56 dp.
            if (index != lastIndex) {
                Spacer(modifier = Modifier.width(spaceBetween))
            }
        }
    }
}

@Preview
@Composable
private fun DotsLoadingPreview() {
    Loading()
}
