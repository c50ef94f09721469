/*
 * Top-level wrapper that nests the customer's MPI result under the key customer.
 */
package com.renbero.msdk.core.data.source.network.entities.init.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiInit3DSecureMpiResultRequest(
    val customer: ApiInit3DSecureMpiResultRequestCustomer? = null
)
