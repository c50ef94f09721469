/*
 * Serializable customer object nested in ApiInit3DSecureShippingRequest, carrying optional
 * shipping data that defaults to null when absent.
 */
package com.renbero.msdk.core.data.source.network.entities.init.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiInit3DSecureShippingRequestCustomer(
    val shipping: ApiInit3DSecureShippingRequestShipping? = null
)
