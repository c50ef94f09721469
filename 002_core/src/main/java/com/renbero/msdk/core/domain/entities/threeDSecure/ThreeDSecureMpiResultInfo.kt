/*
 * Carries optional 3-D Secure MPI result fields and turns the non-empty ones into "name:value"
 * strings for a signature.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
class ThreeDSecureMpiResultInfo(
    val acsOperationId: String? = null,
    val authenticationFlow: String? = null,
    val authenticationTimestamp: String? = null,
) {
    companion object {
        fun default(): ThreeDSecureMpiResultInfo = ThreeDSecureMpiResultInfo()
    }

    /**
     * The order is fixed: operation id, then flow, then timestamp. Null and empty values are both
     * dropped. For example, acsOperationId "a1", authenticationFlow "" and a null timestamp give
     * ["acs_operation_id:a1"].
     */
    internal fun getParamsForSignature(): MutableList<String> {
        val params = mutableListOf<String>()
        if (!acsOperationId.isNullOrEmpty()) {
            params.add("acs_operation_id:${acsOperationId}")
        }
        if (!authenticationFlow.isNullOrEmpty()) {
            params.add("authentication_flow:${authenticationFlow}")
        }
        if (!authenticationTimestamp.isNullOrEmpty()) {
            params.add("authentication_timestamp:${authenticationTimestamp}")
        }
        return params
    }

}
