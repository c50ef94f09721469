package com.renbero.msdk.core.data.source.network.entities.sale

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The sample of network response for the payments requests.
 *
 * @param requestId the request identifier or nothing.
 * @param general the sample for the general technical details or nothing.
 */
@Serializable
internal data class ApiSaleRequestResponseObject(
    @SerialName("request_id")
    val requestId: String? = null,
    @SerialName("general")
    val general: ApiSaleGeneralResponseObject? = null
)
