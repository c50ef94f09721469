/*
 * Serializable status request body carrying an optional method code and integer method type under
 * the snake_case keys named in its annotations.
 */
package com.renbero.msdk.core.data.source.network.entities.status

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so callers may set either one alone.
 */
@Serializable
class ApiStatusRequest(
    @SerialName("payment_method_code")
    val methodCode: String? = null,
    @SerialName("payment_method_type")
    val methodType: Int? = null,
) : ApiBaseRequest()
