/*
 * Holds the nullable fields of a sale reply, including an AcsReturnUrl; default() builds one with
 * every field null.
 */
package com.renbero.msdk.core.domain.entities.sale

import com.renbero.msdk.core.domain.entities.threeDSecure.AcsReturnUrl

data class SaleResponse(
    val status: String? = null,
    val requestId: String? = null,
    val projectId: String? = null,
    val paymentId: String? = null,
    val acsReturnUrl: AcsReturnUrl? = null
) {
    companion object {
        fun default() = SaleResponse()
    }
}
