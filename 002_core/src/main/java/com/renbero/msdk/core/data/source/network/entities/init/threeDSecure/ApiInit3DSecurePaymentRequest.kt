/*
 * Serializable request model wrapping one optional payment object, defaulting to null when
 * omitted.
 */
package com.renbero.msdk.core.data.source.network.entities.init.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiInit3DSecurePaymentRequest(
    val payment: ApiInit3DSecurePaymentRequestPayment? = null
)
