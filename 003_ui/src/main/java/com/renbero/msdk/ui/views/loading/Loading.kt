/*
 * Draws a loading indicator: a remembered infinite transition drives an angle from 0 to 360
 * degrees, and that angle rotates a fixed-size drawable inside a row, so the image spins
 * continuously while the composable stays in composition. A private preview renders it with
 * default arguments.
 */
package com.renbero.msdk.ui.views.loading

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.R
import com.renbero.msdk.ui.theme.SDKTheme

@Composable
fun Loading(
    modifier: Modifier = Modifier,
    circleSize: Dp = 12.dp,
    circleColor: Color = SDKTheme.colors.primary,
    spaceBetween: Dp = 10.dp,
    travelDistance: Dp = 24.dp,
) {

    val infiniteTransition = rememberInfiniteTransition()
    // Linear easing with Restart gives constant speed, one full turn per 2000 ms; 360 and 0 are
    // the same orientation, so the jump back is not visible.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0F,
        targetValue = 360F,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )
    // The top padding equals travelDistance, 24 dp by default.
    Row(
        modifier = modifier.padding(top = travelDistance),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Rotation is applied after size, so the 70 dp image turns about its own center.
        Image(
            painter = painterResource(id = R.drawable.loader),
            contentDescription = "loader",
            modifier = Modifier
                .size(70.dp)
                .rotate(angle)
        )
    }
}

@Preview
@Composable
private fun DotsLoadingPreview() {
    Loading()
}
