/*
 * Builds Response.Error.Network from a Throwable, using its message or, if that is null,
 * toString() as the text.
 */
package com.renbero.msdk.core.network

import com.renbero.msdk.core.base.Response

internal fun networkError(exception: Throwable): Response.Error.Network =
    Response.Error.Network(exception, exception.message ?: exception.toString())

/**
 * Renamed on the JVM because both functions would otherwise compile to the same static signature.
 */
@JvmName("throwableNetworkError")
internal fun Throwable.networkError(): Response.Error.Network = networkError(this)
