/*
 * Holds optional 3-D Secure customer and payment details, serializable with kotlinx.serialization,
 * and flattens them into "prefix:entry" strings for a signature. Each nested object supplies its
 * own entries, and this class tags them with a section prefix.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
class ThreeDSecureInfo(
    val threeDSecureCustomerInfo: ThreeDSecureCustomerInfo? = null,
    val threeDSecurePaymentInfo: ThreeDSecurePaymentInfo? = null
) {
    companion object Factory {
        fun default() = ThreeDSecureInfo()
    }

    /**
     * Groups are always appended in this order: billing region, payment risk, customer account,
     * shipping, MPI result. A null nested object adds nothing, and an empty or null billing region
     * code is skipped, so default() gives an empty list.
     */
    internal fun getParamsForSignature(): MutableList<String> {
        val params = mutableListOf<String>()
        if (!threeDSecureCustomerInfo?.billingRegionCode.isNullOrEmpty()) {
            params.add("billing_region_code:${threeDSecureCustomerInfo?.billingRegionCode}")
        }
        threeDSecurePaymentInfo?.getParamsForPaymentRiskSignature()?.forEach {
            params.add("payment_merchant_risk:${it}")
        }
        threeDSecureCustomerInfo?.getParamsForCustomerAccountSignature()?.forEach {
            params.add("customer_account_info:${it}")
        }
        threeDSecureCustomerInfo?.getParamsForCustomerShippingSignature()?.forEach {
            params.add("customer_shipping:${it}")
        }
        threeDSecureCustomerInfo?.getParamsForCustomerMpiResultSignature()?.forEach {
            params.add("customer_mpi_result:${it}")
        }

        return params
    }
}
