/*
 * Android values for the SDK version and group used in request headers.
 */
package com.renbero.msdk.core

internal actual object BuildKonfig {
    actual val version: String = "0.12.2"
    actual val group: String = "com.renbero.msdk.core"
}
