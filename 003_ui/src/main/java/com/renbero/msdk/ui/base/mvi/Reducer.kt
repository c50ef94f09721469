/*
 * Keeps UI state in a StateFlow. sendEvent passes the current state and the event to reduce, and
 * setState is the only way to publish a new state. Time-travel builds also record each published
 * state, and replays are emitted back into the flow.
 */
package com.renbero.msdk.ui.base.mvi

import com.renbero.msdk.ui.BuildConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal abstract class Reducer<S : UiState, E : UiEvent>(
    initialVal: S
) {

    private val _state: MutableStateFlow<S> = MutableStateFlow(initialVal)
    val state: StateFlow<S> = _state

    private val timeMachine: TimeMachine<S> = TimeTravelMachine {
        _state.tryEmit(it)
    }

    /**
     * This must stay below the timeMachine initializer, because initializers run in declaration
     * order and the machine would otherwise still be null here.
     */
    init {
        getTimeMachine().addState(initialVal)
    }

    fun getTimeMachine(): TimeMachine<S> {
        return timeMachine
    }

    abstract fun reduce(oldState: S, event: E)

    fun sendEvent(event: E) = reduce(_state.value, event)
    fun setState(newState: S) {
        val success = _state.tryEmit(newState)
        if (BuildConfig.IS_TIME_TRAVEL && success) getTimeMachine().addState(newState)
    }
}
