/*
 * Serializable request wrapping one optional customer object, which defaults to null when not
 * supplied.
 */
package com.renbero.msdk.core.data.source.network.entities.init.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
data class ApiInit3DSecureCustomerAccountRequest(val customer: ApiInit3DSecureCustomerAccountRequestCustomer? = null)
