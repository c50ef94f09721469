package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
class ThreeDSecurePaymentInfo(
    val reorder: String? = null,
    val preorderPurchase: String? = null,
    val preorderDate: String? = null,
    val challengeIndicator: String? = null,
    val challengeWindow: String? = null,
    val giftCard: ThreeDSecureGiftCardInfo? = null,
) {
    /**
     * "payment:key:value" entries with the request's snake_case keys, in fixed order. Strings are
     * left out when null or empty, numbers only when null. For example, reorder "01" gives
     * "payment:reorder:01" and a gift card count 2 gives "payment:gift_card:count:2".
     */
    internal fun getParamsForPaymentRiskSignature(): List<String> {
        val params = mutableListOf<String>()
        if (!reorder.isNullOrEmpty()) params.add("payment:reorder:$reorder")
        if (!preorderPurchase.isNullOrEmpty()) params.add("payment:preorder_purchase:$preorderPurchase")
        if (!preorderDate.isNullOrEmpty()) params.add("payment:preorder_date:$preorderDate")
        if (!challengeIndicator.isNullOrEmpty()) params.add("payment:challenge_indicator:$challengeIndicator")
        if (!challengeWindow.isNullOrEmpty()) params.add("payment:challenge_window:$challengeWindow")
        giftCard?.amount?.let { params.add("payment:gift_card:amount:$it") }
        if (!giftCard?.currency.isNullOrEmpty()) params.add("payment:gift_card:currency:${giftCard?.currency}")
        giftCard?.count?.let { params.add("payment:gift_card:count:$it") }
        return params
    }
}
