/*
 * Message carries the request path, and unlike the parsing error, no cause is kept.
 */
package com.renbero.msdk.core.base.exceptions

class ServerMethodNotFoundException(path: String) : Exception("Server method not found: $path")
