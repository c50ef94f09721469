/*
 * Declares a WebSocket engine contract whose callers drive connect, disconnect and send while
 * observing connection state and incoming text messages as flows.
 */
package com.renbero.msdk.core.network.webSocket

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface WebSocketEngine {

    val state: StateFlow<State>
    val messages: SharedFlow<String>

    suspend fun connect()
    suspend fun disconnect()
    suspend fun send(message: String)

    sealed class State {
        object Disconnected : State()
        object Connected : State()
        class Error(val error: Throwable) : State()
    }
}
