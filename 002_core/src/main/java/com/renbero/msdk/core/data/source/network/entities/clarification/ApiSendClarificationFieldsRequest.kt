/*
 * Serializable request body carrying clarification values as a string-to-string map, which is null
 * by default.
 */
package com.renbero.msdk.core.data.source.network.entities.clarification

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseRequest
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiSendClarificationFieldsRequest(
    val fields: Map<String, String>? = null
) : ApiBaseRequest()
