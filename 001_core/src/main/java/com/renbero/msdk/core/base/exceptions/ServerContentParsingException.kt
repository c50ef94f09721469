/*
 * Parse failure whose message names the path, keeping the underlying cause.
 */
package com.renbero.msdk.core.base.exceptions

class ServerContentParsingException(path: String, cause: Throwable) :
    Exception("Server content parsing error: $path", cause)
