/*
 * Pairs an error code with an optional message; toString prints "message: null" when the message
 * is absent.
 */
package com.renbero.msdk.ui.base

import com.renbero.msdk.core.base.ErrorCode

internal data class ErrorResult(
    val code: ErrorCode,
    val message: String?
) {
    override fun toString(): String {
        return "code: ${code.name}, message: $message"
    }
}
