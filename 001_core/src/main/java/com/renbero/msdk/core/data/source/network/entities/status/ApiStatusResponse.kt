/*
 * Decoded reply to a status request, holding at most one payment on top of ApiBaseResponse.
 */
package com.renbero.msdk.core.data.source.network.entities.status

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseResponse
import com.renbero.msdk.core.data.source.network.entities.payment.ApiPayment
import kotlinx.serialization.Serializable

/**
 * Since payment defaults to null, a reply without a payment key still decodes.
 */
@Serializable
internal data class ApiStatusResponse(

    val payment: ApiPayment? = null,

    ) : ApiBaseResponse()
