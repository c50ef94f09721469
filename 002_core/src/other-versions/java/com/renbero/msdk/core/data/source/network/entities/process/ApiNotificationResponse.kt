package com.renbero.msdk.core.data.source.network.entities.process

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseResponse
import kotlinx.serialization.Serializable

/**
 * Notification response; carries only the base status and errors.
 */
@Serializable
internal class ApiNotificationResponse : ApiBaseResponse()
