package com.renbero.msdk.core.domain.interactors.pay.googlePay

import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue

/**
 * Pay by Google Pay verify payment card
 * @param merchantId The Merchant ID.
 * @param token The Google Pay payment token.
 * @param environment The Google Pay environment.
 * @param customerFields List of the required customer fields depending on the transaction type and "init" API methods.
 */
class GooglePayVerifyRequest(
    override val merchantId: String,
    override val token: String,
    override val environment: GooglePayEnvironment,
): GooglePayRequest() {
    override var customerFields: List<CustomerFieldValue>? = null

    /**
     * Only the merchant ID and token are checked for being non-empty. Unlike the sale and auth
     * requests, this type has no recipientInfo.
     */
    override fun validate(): Boolean {
        return merchantId.isNotEmpty() && token.isNotEmpty()
    }
}
