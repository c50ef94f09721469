package com.renbero.msdk.ui.presentation.main.screens.result.views.animation

/** Sign of the start offset: UP slides in from below, DOWN from above. */
enum class AnimationDirection(val value: Int) {
    UP(1),
    DOWN(-1)
}
