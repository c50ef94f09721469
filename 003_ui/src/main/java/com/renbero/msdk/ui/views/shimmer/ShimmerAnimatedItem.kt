/*
 * Draws a looping shimmer placeholder. It measures the full-width box and the given height in
 * pixels. It then drives two linear float animations from zero past those sizes. Their current
 * values go to ShimmerItem with the size, padding and radius settings.
 */
package com.renbero.msdk.ui.views.shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ShimmerAnimatedItem(
    itemHeight: Dp,
    itemWidth: Dp? = null,
    padding: Dp = 0.dp,
    borderRadius: Dp = 0.dp,
) {

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth(),
    ) {

        // Maximum width less padding on both sides; for example 360.dp with 8.dp padding at
        // density 2 gives 688 px.
        val itemWidthPx =
            with(LocalDensity.current) {
                (maxWidth - padding * 2).toPx()
            }


        // Padding is subtracted once here, so 200.dp with no padding at density 2 gives 400 px.
        val itemHeightPx =
            with(LocalDensity.current) {
                (itemHeight - padding).toPx()
            }

        // Extra pixels added to both animation targets so each offset runs past the item's size,
        // also passed to ShimmerItem.
        val startEndEdge = 250f

        val mTransition = rememberInfiniteTransition()

        // Rises from 0 to width plus 250 in 1300 ms after 500 ms, then restarts at 0; 688 px ends
        // at 938.
        val cardOffsetX = mTransition.animateFloat(
            initialValue = 0f,
            targetValue = itemWidthPx + startEndEdge,

            animationSpec = infiniteRepeatable(

                animation = tween(
                    durationMillis = 1300,
                    easing = LinearEasing,  // This is the easing function.
                    delayMillis = 500       // This is the delay before the animation starts.
                ),

                repeatMode = RepeatMode.Restart
            ),
        )


        // Same timing as the horizontal offset, so both restart together.
        val cardOffsetY = mTransition.animateFloat(
            initialValue = 0f,
            targetValue = itemHeightPx + startEndEdge,

            animationSpec = infiniteRepeatable(

                animation = tween(
                    durationMillis = 1300,
                    easing = LinearEasing,  // This is the easing function.
                    delayMillis = 500       // This is the delay before the animation starts.
                ),

                repeatMode = RepeatMode.Restart
            ),
        )

        // Reading .value here recomposes this on every animation frame.
        ShimmerItem(
            xShimmer = cardOffsetX.value,
            yShimmer = cardOffsetY.value,
            itemHeight = itemHeight,
            itemWidth = itemWidth,
            startEndEdge,
            padding,
            borderRadius
        )

    }
}

/**
 * Uses default width, padding and radius.
 */
@Composable
@Preview(showBackground = true)
fun ShimmerAnimationPreview() {
    ShimmerAnimatedItem(
        itemHeight = 200.dp,
    )
}
