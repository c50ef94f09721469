/*
 * Receives the outcome of sending an error event: either success, or an ErrorCode with a message.
 */
package com.renbero.msdk.core.domain.interactors.analytics.error

import com.renbero.msdk.core.base.ErrorCode

interface ErrorEventDelegate {

    fun onSuccess()

    fun onError(code: ErrorCode, message: String)
}
