package com.renbero.msdk.core.data.source.network.entities.analytics.error

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseResponse
import kotlinx.serialization.Serializable

/**
 * Declares no fields of its own; every decoded property comes from ApiBaseResponse.
 */
@Serializable
/**
 * DTO representing the response received when submitting error events to remote analytics.
 */
internal class ApiErrorEventResponse :
    ApiBaseResponse()
