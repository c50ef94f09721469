package com.renbero.msdk.core.base.exceptions

/**
 * True only for the no-connection error, the one error the network clients wait and retry on.
 * Callers use both the extension and the plain-argument form.
 */
fun Throwable.isNetworkUnavailableException(): Boolean = this is NetworkIsNotAvailableException

@JvmName("isNetworkUnavailable")
fun isNetworkUnavailableException(e: Throwable): Boolean = e.isNetworkUnavailableException()
