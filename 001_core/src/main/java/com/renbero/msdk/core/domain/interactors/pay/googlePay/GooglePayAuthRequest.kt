package com.renbero.msdk.core.domain.interactors.pay.googlePay

import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue

/**
 * Pay by Google Pay deferred payments
 * @param merchantId The Merchant ID.
 * @param token The Google Pay payment token.
 * @param environment The Google Pay environment.
 * @param recipientInfo Payment transaction buyer details.
 * @param customerFields List of the required customer fields depending on the transaction type and "init" API methods.
 */
class GooglePayAuthRequest(
    override val merchantId: String,
    override val token: String,
    override val environment: GooglePayEnvironment
): GooglePayRequest() {
    override var customerFields: List<CustomerFieldValue>? = null
    /**
     * Optional and null by default. It is set after construction, not passed to the constructor.
     */
    var recipientInfo: RecipientInfo? = null

    /**
     * Only the merchant ID and token are checked for being non-empty. The environment,
     * recipientInfo and customerFields are not validated.
     */
    override fun validate(): Boolean {
        return merchantId.isNotEmpty() && token.isNotEmpty()
    }
}
