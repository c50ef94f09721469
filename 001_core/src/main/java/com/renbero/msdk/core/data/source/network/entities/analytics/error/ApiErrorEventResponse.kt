/*
 * Serializable response with no fields of its own beyond the inherited status and errors.
 */
package com.renbero.msdk.core.data.source.network.entities.analytics.error

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseResponse
import kotlinx.serialization.Serializable

@Serializable
internal class ApiErrorEventResponse : ApiBaseResponse()
