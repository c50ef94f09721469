/*
 * Holds optional 3-D Secure customer data that can be serialized, and turns it into flat
 * "customer:..." strings used in signature building. Each of the three methods starts a fresh
 * list, so the lists are independent and the order of calls does not matter.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
class ThreeDSecureCustomerInfo(
    val addressMatch: String? = null,
    val homePhone: String? = null,
    val workPhone: String? = null,
    val billingRegionCode: String? = null,
    val accountInfo: ThreeDSecureAccountInfo? = null,
    val shippingInfo: ThreeDSecureShippingInfo? = null,
    val mpiResultInfo: ThreeDSecureMpiResultInfo? = null
) {
    /**
     * Adds addressMatch, homePhone and workPhone in that fixed order, skipping any that are null
     * or empty, then appends the account entries; billingRegionCode is not emitted by any of these
     * methods.
     */
    internal fun getParamsForCustomerAccountSignature(): List<String> {
        val params = mutableListOf<String>()
        if (!addressMatch.isNullOrEmpty()) params.add("customer:address_match:$addressMatch")
        if (!homePhone.isNullOrEmpty()) params.add("customer:home_phone:$homePhone")
        if (!workPhone.isNullOrEmpty()) params.add("customer:work_phone:$workPhone")

        // A null accountInfo contributes nothing, so the list may end up empty.
        accountInfo?.getParamsForSignature()?.forEach { param ->
            params.add("customer:account:$param")
        }
        return params
    }

    internal fun getParamsForCustomerShippingSignature(): List<String> {
        val params = mutableListOf<String>()

        // Each nested entry keeps its own text and gains only the "customer:shipping:" prefix.
        shippingInfo?.paramsForSignature?.forEach { param ->
            params.add("customer:shipping:$param")
        }
        return params
    }

    internal fun getParamsForCustomerMpiResultSignature(): List<String> {
        val params = mutableListOf<String>()

        mpiResultInfo?.getParamsForSignature()?.forEach { param ->
            params.add("customer:mpi_result:$param")
        }
        return params
    }

    companion object {
        /**
         * Every field is null here, so all three methods return empty lists.
         */
        fun default() = ThreeDSecureCustomerInfo()
    }
}
