/*
 * Serializable status request body that extends ApiBaseRequest with an optional payment method
 * code and a numeric method type.
 */
package com.renbero.msdk.core.data.source.network.entities.status

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties default to null, so either can be left out.
 */
@Serializable
internal class ApiStatusRequest(

    @SerialName(value = "payment_method_code") val methodCode: String? = null,

    @SerialName(value = "payment_method_type") val methodType: Int? = null,

    ) : ApiBaseRequest()
