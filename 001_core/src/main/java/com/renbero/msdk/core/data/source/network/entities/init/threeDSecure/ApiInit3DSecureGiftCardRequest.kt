/*
 * Gift card part of the 3-D Secure payment block; every field defaults to null.
 */
package com.renbero.msdk.core.data.source.network.entities.init.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiInit3DSecureGiftCardRequest(
    val amount: Long? = null,
    val currency: String? = null,
    val count: Int? = null,
)
