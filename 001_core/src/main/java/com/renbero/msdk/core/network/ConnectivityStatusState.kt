/*
 * Connectivity states; UNKNOWN lasts until a callback or the startup check decides.
 */
package com.renbero.msdk.core.network

internal enum class ConnectivityStatusState {
    UNKNOWN, DISCONNECTED, CONNECTED
}
