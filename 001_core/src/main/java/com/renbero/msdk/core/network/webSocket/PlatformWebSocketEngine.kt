/*
 * Opens a WebSocket through a Ktor HttpClient to a fixed URL, reports connection status as a
 * StateFlow and incoming messages as a SharedFlow, and sends outgoing strings. connect stores the
 * session, sets the state to Connected and starts a collector in the session's own scope, which
 * decodes frames and re-emits them. Both disconnect and the collector's completion go through
 * clearSession, which sets the final state and drops the session. send and disconnect do nothing
 * while no session is held.
 */
package com.renbero.msdk.core.network.webSocket

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.utils.Log
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.http.takeFrom
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import io.ktor.websocket.readBytes
import io.ktor.websocket.readText
import io.ktor.websocket.send
import java.util.concurrent.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

internal class PlatformWebSocketEngine(
    private val httpClient: HttpClient,
    private val apiUrl: String,
) : WebSocketEngine {

    /**
     * Shared by connect, send, disconnect and the listener, and null means no live session.
     */
    private var wsSession: WebSocketSession? = null

    private val _state = MutableStateFlow<WebSocketEngine.State>(value = WebSocketEngine.State.Disconnected)
    override val state: StateFlow<WebSocketEngine.State> = _state.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until every current subscriber has taken the
     * message, and a message that arrives with no subscriber is dropped.
     */
    private val _messages = MutableSharedFlow<String>()
    override val messages: SharedFlow<String> = _messages.asSharedFlow()

    override suspend fun connect() {
        // A failed handshake becomes an Error state here and is not passed on to the caller.
        val response: Response<DefaultClientWebSocketSession> = try {
            Response.Success(httpClient.webSocketSession { url.takeFrom(apiUrl) })
        } catch (e: Throwable) {
            Response.Error.General(e, e.message)
        }
        when (response) {
            is Response.Success -> {
                wsSession = response.value
                _state.value = WebSocketEngine.State.Connected
                // Runs only after wsSession is assigned, because the listener reads that field and
                // returns early when it is null.
                startListenWebSocket()
            }

            is Response.Error -> {
                _state.value = WebSocketEngine.State.Error(error = response.exception)
            }
        }
    }

    override suspend fun disconnect() {
        wsSession?.close()
        clearSession()
    }

    override suspend fun send(message: String) {
        wsSession?.send(message)
    }

    private fun startListenWebSocket() {
        val ws = wsSession ?: return
        ws
            .incoming
            .receiveAsFlow()
            .map { frame ->
                when (frame) {
                    is Frame.Text -> frame.readText()
                    is Frame.Binary -> frame.readBytes().decodeToString()
                    else -> ""
                }
            }
            .filter { it.isNotEmpty() }
            .onEach { message ->
                Log.d { "Ws message: $message" }
                _messages.emit(message)
            }
            .catch { error ->
                Log.d { "Ws error: $error" }
            }
            .onCompletion { error ->
                if (error is CancellationException) {
                    clearSession()
                } else {
                    clearSession(error)
                }
            }
            .launchIn(ws)
    }

    private fun clearSession(error: Throwable? = null) {
        // With no error, as after disconnect, the state becomes Disconnected, and a non-null error
        // becomes an Error state that carries it.
        _state.value = if (error == null) WebSocketEngine.State.Disconnected else WebSocketEngine.State.Error(error = error)
        wsSession?.cancel()
        wsSession = null
    }
}
