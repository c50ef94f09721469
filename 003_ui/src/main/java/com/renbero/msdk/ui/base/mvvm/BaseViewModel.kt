/*
 * Base view model that exposes its UI state as a StateFlow and passes events on to a reducer, with
 * a time machine alongside for recorded states.
 */
package com.renbero.msdk.ui.base.mvvm

import androidx.lifecycle.ViewModel
import com.renbero.msdk.ui.base.mvi.Reducer
import com.renbero.msdk.ui.base.mvi.TimeMachine
import com.renbero.msdk.ui.base.mvi.UiEvent
import com.renbero.msdk.ui.base.mvi.UiState
import kotlinx.coroutines.flow.StateFlow

internal abstract class BaseViewModel<S : UiState, E : UiEvent> : ViewModel() {
    abstract val state: StateFlow<S>

    abstract val timeMachine: TimeMachine<S>

    /**
     * Reads the flow's current value on each access, not a cached copy.
     */
    val lastState: S
        get() = state.value

    internal abstract val reducer: Reducer<S, E>

    /**
     * No event handling happens here; each event goes straight to the reducer.
     */
    internal fun sendEvent(event: E) {
        reducer.sendEvent(event)
    }
}
