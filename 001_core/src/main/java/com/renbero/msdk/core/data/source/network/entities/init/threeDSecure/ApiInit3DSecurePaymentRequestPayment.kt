package com.renbero.msdk.core.data.source.network.entities.init.threeDSecure

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys match ThreeDSecurePaymentInfo's signature entries.
 */
@Serializable
internal data class ApiInit3DSecurePaymentRequestPayment(
    val reorder: String? = null,
    @SerialName("preorder_purchase")
    val preorderPurchase: String? = null,
    @SerialName("preorder_date")
    val preorder: String? = null,
    @SerialName("challenge_indicator")
    val challengeIndicator: String? = null,
    @SerialName("challenge_window")
    val challengeWindowSize: String? = null,
    @SerialName("gift_card")
    val giftCardRequest: ApiInit3DSecureGiftCardRequest? = null,
)
