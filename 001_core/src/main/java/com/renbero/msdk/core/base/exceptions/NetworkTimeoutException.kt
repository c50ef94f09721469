/*
 * Timeout error whose message names the request path, keeping the cause.
 */
package com.renbero.msdk.core.base.exceptions

class NetworkTimeoutException(path: String, cause: Throwable) : Exception("Network timeout: $path", cause)
