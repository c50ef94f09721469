/*
 * Serializable gift card details that ThreeDSecurePaymentInfo adds to its risk signature entries.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
class ThreeDSecureGiftCardInfo(
    val amount: Long? = null,
    val currency: String? = null,
    val count: Int? = null,
)
