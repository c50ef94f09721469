/*
 * Wraps a transport failure, using the cause's message or, when that is null, its toString.
 */
package com.renbero.msdk.core.base.exceptions

class NetworkException(cause: Throwable) : Exception(cause.message ?: cause.toString(), cause)
