package com.renbero.msdk.ui.base.mvi

/** Marks the events that a [Reducer] turns into new states. */
interface UiEvent
