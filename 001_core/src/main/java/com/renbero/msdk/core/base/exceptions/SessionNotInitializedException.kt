/*
 * Fixed-message exception that ErrorCode.from maps to SESSION_NOT_INITIALIZED.
 */
package com.renbero.msdk.core.base.exceptions

class SessionNotInitializedException : Exception("Session is not initialized")
