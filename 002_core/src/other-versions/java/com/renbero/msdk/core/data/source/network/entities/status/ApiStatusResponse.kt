/*
 * Serializable status response that adds one optional ApiPayment to what ApiBaseResponse declares.
 */
package com.renbero.msdk.core.data.source.network.entities.status

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseResponse
import com.renbero.msdk.core.data.source.network.entities.payment.ApiPayment
import kotlinx.serialization.Serializable

/**
 * Because payment defaults to null, a body without a payment key still decodes.
 */
@Serializable
data class ApiStatusResponse(
    val payment: ApiPayment? = null
) : ApiBaseResponse()
