package com.renbero.msdk.core.network.webSocket

/**
 * Cross-platform WebSocket listener.
 * Used to handle WebSocket lifecycle events and messages.
 */
interface PlatformSocketListener {
    fun onOpen()
    fun onFailure(t: Throwable)
    fun onMessage(msg: String)
    /**
     * Both close callbacks receive a close code and a reason text.
     */
    fun onClosing(code: Int, reason: String)
    fun onClosed(code: Int, reason: String)
}
