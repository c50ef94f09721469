/*
 * Chaining helpers for Response. The map forms rebuild one branch and pass the other through,
 * while the also forms run a side effect and return the receiver.
 */
package com.renbero.msdk.core.base

inline fun <T> Response<T>.mapIfError(block: (Response.Error) -> Response<T>): Response<T> =
    when (this) {
        is Response.Success -> this
        is Response.Error -> block(this)
    }

/**
 * An Error is a Response<Nothing>, so the same instance is returned as Response<R>.
 */
inline fun <T, R> Response<T>.mapIfSuccess(block: (T) -> R): Response<R> =
    when (this) {
        is Response.Success -> Response.Success(block(value))
        is Response.Error -> this
    }

/**
 * Inline, so the block may call suspend functions. Returns the receiver for chaining.
 */
inline fun <T> Response<T>.alsoIfError(block: (Response.Error) -> Unit): Response<T> {
    if (this is Response.Error) block(this)
    return this
}

inline fun <T> Response<T>.alsoIfSuccess(block: (T) -> Unit): Response<T> {
    if (this is Response.Success) block(value)
    return this
}
