/*
 * Serializable payload that wraps an optional customer entry; the customer field defaults to null
 * when it is left out.
 */
package com.renbero.msdk.core.data.source.network.entities.init.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiInit3DSecureShippingRequest(
    val customer: ApiInit3DSecureShippingRequestCustomer? = null
)
