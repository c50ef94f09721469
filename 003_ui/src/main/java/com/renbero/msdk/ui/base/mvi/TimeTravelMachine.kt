/*
 * Stores states in the order they were added, and selecting one hands that stored state to the
 * callback given at construction.
 */
package com.renbero.msdk.ui.base.mvi

internal class TimeTravelMachine<S : UiState>(private val onStateSelected: (S) -> Unit) :
    TimeMachine<S> {

    override val states: MutableList<S> = mutableListOf()

    override fun addState(state: S) {
        states.add(state)
    }

    override fun selectState(position: Int) {
        // A position outside 0 until states.size throws from the list lookup.
        onStateSelected.invoke(states[position])
    }
}
