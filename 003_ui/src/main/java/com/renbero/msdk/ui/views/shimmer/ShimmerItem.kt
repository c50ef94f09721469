/*
 * Draws one placeholder block for a loading shimmer. The block is filled with a diagonal gradient
 * that goes inputField, background, inputField, positioned by the caller's xShimmer and yShimmer.
 * Changing those values over time sweeps the lighter band across the block. The width is fixed
 * when itemWidth is given, otherwise the block fills the available width.
 */
package com.renbero.msdk.ui.views.shimmer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.theme.SDKTheme

@Composable
internal fun ShimmerItem(
    xShimmer: Float,
    yShimmer: Float,
    itemHeight: Dp,
    itemWidth: Dp? = null,
    gradientWidth: Float,
    padding: Dp,
    borderRadius: Dp = 0.dp
) {
    // The gradient spans gradientWidth on each axis and ends at (xShimmer, yShimmer). For example,
    // with gradientWidth 200 and x=y=300 it runs from (100,100) to (300,300) and is lightest at
    // (200,200); beyond that span the edge colour extends.
    val brush = Brush.linearGradient(
        colorStops = *arrayOf(
            0f to SDKTheme.colors.inputField,
            0.5f to SDKTheme.colors.background,
            1f to SDKTheme.colors.inputField
        ),
        start = Offset(xShimmer - gradientWidth, yShimmer - gradientWidth),
        end = Offset(xShimmer, yShimmer)
    )

    Column(
        modifier = Modifier
            .padding(padding)
    ) {
        // The Surface clips the gradient to the rounded shape; a borderRadius of 0 leaves square
        // corners.
        Surface(shape = RoundedCornerShape(borderRadius)) {
            Spacer(
                modifier = Modifier
                    .then(
                        if (itemWidth != null) Modifier.width(itemWidth) else Modifier.fillMaxWidth(),
                    )
                    .height(itemHeight)
                    .background(brush)
            )
        }
    }
}
