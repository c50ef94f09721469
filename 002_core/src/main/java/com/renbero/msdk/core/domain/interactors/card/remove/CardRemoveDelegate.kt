/*
 * Callbacks for removing a saved card: start, a boolean result, or an error.
 */
package com.renbero.msdk.core.domain.interactors.card.remove

import com.renbero.msdk.core.base.ErrorCode

interface CardRemoveDelegate {
    fun onStartingRemove()

    fun onSuccess(result: Boolean)

    fun onError(code: ErrorCode, message: String)
}
