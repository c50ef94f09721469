package com.renbero.msdk.core.domain.interactors.card.remove

import com.renbero.msdk.core.base.Request

/**
 * id is the saved account's id.
 */
class CardRemoveRequest(val id: Long) : Request() {
    override fun validate(): Boolean = true
}
