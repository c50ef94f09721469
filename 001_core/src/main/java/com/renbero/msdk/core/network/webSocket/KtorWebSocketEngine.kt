/*
 * Keeps one Ktor WebSocket connection to a fixed URL and exposes it as a state flow and a flow of
 * incoming messages. connect opens the session, stores it and starts a collector that turns
 * incoming frames into strings for the messages flow. send and disconnect act on the stored
 * session. clearSession resets state and drops the session, and is called from disconnect and when
 * the collector finishes.
 */
package com.renbero.msdk.core.network.webSocket

import co.touchlab.stately.concurrency.value
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.utils.Log
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.http.takeFrom
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import io.ktor.websocket.readBytes
import io.ktor.websocket.readText
import io.ktor.websocket.send
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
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

internal class KtorWebSocketEngine(
    private val httpClient: HttpClient,
    private val apiUrl: String
) : WebSocketEngine {

    /**
     * Holds the live session, or null when disconnected; while it is null, send and disconnect do
     * nothing.
     */
    private val connectCall = AtomicReference<WebSocketSession?>(null)
    private val _state = MutableStateFlow<WebSocketEngine.State>(WebSocketEngine.State.Disconnected)
    /**
     * With no replay or buffer, emit waits for current collectors, and a message that arrives when
     * there are none is dropped.
     */
    private val _messages = MutableSharedFlow<String>()

    override val state: StateFlow<WebSocketEngine.State> = _state.asStateFlow()
    override val messages: SharedFlow<String> = _messages.asSharedFlow()

    override suspend fun connect() {
        // Catching Throwable turns every failure to open the session, cancellation included, into
        // an Error state instead of throwing it to the caller.
        when (val result = try {
            Response.Success(httpClient.webSocketSession { url.takeFrom(apiUrl) })
        } catch (e: Throwable) {
            Response.Error.General(e, e.message)
        }) {
            is Response.Success -> {
                connectCall.value = result.value
                _state.value = WebSocketEngine.State.Connected
                // Starts only after the session is stored, because startListenWebSocket reads it
                // back from connectCall.
                startListenWebSocket()
            }

            is Response.Error -> {
                _state.value = WebSocketEngine.State.Error(result.exception)
            }
        }
    }

    override suspend fun disconnect() {
        connectCall.get()?.close()
        clearSession()
    }

    override suspend fun send(message: String) {
        connectCall.get()?.send(message)
    }

    private fun startListenWebSocket() {
        val session = connectCall.value ?: return
        session.incoming
            .receiveAsFlow()
            .map {
                // Binary frames are decoded as UTF-8. Other frames, and empty text, become empty
                // strings and are removed by the filter.
                when (it) {
                    is Frame.Text -> it.readText()
                    is Frame.Binary -> it.readBytes().decodeToString()
                    else -> ""
                }
            }
            .filter {
                it.isNotEmpty()
            }
            .onEach {
                _messages.emit(it)
            }.catch { e ->
                Log.w { "Ws error: $e" }
            }.onCompletion { e ->
                if (e is CancellationException) {
                    clearSession()
                } else {
                    clearSession(e)
                }
            }.launchIn(session)
    }

    /**
     * Publishes the new state first, then cancels and forgets the session.
     */
    private fun clearSession(exception: Throwable? = null) {
        _state.value = when (exception) {
            null -> WebSocketEngine.State.Disconnected
            else -> WebSocketEngine.State.Error(exception)
        }
        connectCall.get()?.cancel()
        connectCall.value = null
    }
}
