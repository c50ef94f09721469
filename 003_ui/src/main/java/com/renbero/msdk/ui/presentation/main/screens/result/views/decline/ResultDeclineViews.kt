/*
 * Draws parts of the decline screen: an animated mark and the closing footer. The mark keeps its
 * scale in an Animatable that is remembered across recompositions, and it starts the animation
 * from a LaunchedEffect. The growth therefore plays when the mark enters the composition, not
 * again on later recompositions.
 */
package com.renbero.msdk.ui.presentation.main.screens.result.views.decline

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.views.common.SDKFooter

/** The decline mark: a red cross in a circle that grows in. */
@Composable
internal fun ResultAnimContent() {
    // Starts at half size, and remember keeps the same Animatable so recomposition does not reset
    // it to 0.5.
    val scale = remember { Animatable(0.5f) }
    // Keyed on Unit, so it runs once each time the mark enters the composition, with a 500 ms
    // tween from 0.5 to 1.
    LaunchedEffect(Unit) { scale.animateTo(1f, tween(500)) }
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .size(80.dp)
                .scale(scale.value)
                .background(SDKTheme.colors.containerRed, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Filled.Close, contentDescription = null, tint = SDKTheme.colors.red, modifier = Modifier.size(40.dp))
        }
    }
}

/** The footer under the decline details. */
@Composable
internal fun TermsAndConditions() {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Fixed gaps of 24 dp above and 25 dp below the footer, the same as the success footer.
        Spacer(modifier = Modifier.size(24.dp))
        SDKFooter()
        Spacer(modifier = Modifier.size(25.dp))
    }
}
