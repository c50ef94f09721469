/*
 * Stored account with id, number, type, token, card expiry and card type, all optional, with id
 * defaulting to 0.
 */
package com.renbero.msdk.core.domain.entities.init

import com.renbero.msdk.core.domain.entities.SdkExpiry

class SavedAccount(
    val id: Long = 0L,
    val number: String? = null,
    val type: String? = null,
    val token: String? = null,
    val cardExpiry: SdkExpiry? = null,
    val cardType: String? = null
) {
    companion object {
        fun default() = SavedAccount()
    }
}
