/*
 * Draws a full-width horizontal divider one dp tall, either as a solid filled strip or as a dashed
 * line painted on a canvas, in translucent white by default.
 */
package com.renbero.msdk.ui.views.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp

@Composable
fun SDKDivider(
    color: Color = Color.White.copy(alpha = 0.10f),
    isDashed: Boolean = false,
) {
    if (!isDashed) {
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color),
        )
    } else {
        // Intervals are in pixels, not dp: 20 on, 20 off. The phase of 10 starts the pattern
        // partway into a dash, so the first visible dash is 10 pixels long.
        val pathEffect = PathEffect.dashPathEffect(floatArrayOf(20f, 20f), 10f)
        Canvas(
            Modifier
                .fillMaxWidth()
                .height(1.dp),
        ) {
            // No stroke width is given, so the line uses the default hairline width and runs along
            // the top edge of the 1 dp canvas.
            drawLine(
                color = color,
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                pathEffect = pathEffect,
            )
        }
    }
}
