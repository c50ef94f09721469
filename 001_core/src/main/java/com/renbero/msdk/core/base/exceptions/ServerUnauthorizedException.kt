/*
 * Message carries the request path; no cause is attached.
 */
package com.renbero.msdk.core.base.exceptions

class ServerUnauthorizedException(path: String) : Exception("Server unauthorized: $path")
