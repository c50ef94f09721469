/*
 * Uses the raw server response body as its message, keeping the cause.
 */
package com.renbero.msdk.core.base.exceptions

class ServerApiException(responseBody: String, cause: Throwable) : Exception(responseBody, cause)
