/*
 * Fades content in while sliding it vertically into place, with both effects sharing one tween
 * duration and delay, and leaves control of visibility to the caller's MutableTransitionState.
 */
package com.renbero.msdk.ui.presentation.main.screens.result.views.animation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.runtime.Composable

@Composable
fun VerticalSlideFadeAnimation(
    visibleState: MutableTransitionState<Boolean>,
    duration: Int,
    delay: Int = 0,
    initialOffsetYRatio: Float = 1f,
    direction: AnimationDirection = AnimationDirection.UP,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // The slide starts at direction.value times fullHeight times initialOffsetYRatio, truncated to
    // Int; for example, a fullHeight of 200 and a ratio of 0.5 give direction.value times 100.
    val enterTransition = fadeIn(
        animationSpec = tween(
            durationMillis = duration,
            delayMillis = delay
        )
    ) + slideInVertically(
        animationSpec = tween(
            durationMillis = duration,
            delayMillis = delay
        ),
        initialOffsetY = { fullHeight ->
            (direction.value * fullHeight * initialOffsetYRatio).toInt()
        }
    )
    // Only an enter transition is supplied here.
    AnimatedVisibility(
        visibleState = visibleState,
        enter = enterTransition,
        content = content
    )
}
