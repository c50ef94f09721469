package com.renbero.msdk.ui.base.mvi

/** Marks the immutable screen states that a [Reducer] publishes. */
interface UiState
