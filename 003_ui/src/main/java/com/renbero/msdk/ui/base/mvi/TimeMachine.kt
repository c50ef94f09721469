/*
 * Contract for recording UI states in order and re-emitting one by position.
 */
package com.renbero.msdk.ui.base.mvi

interface TimeMachine<S : UiState> {

    val states: List<S>

    fun addState(state: S)

    fun selectState(position: Int)
}
