/*
 * Gives a serializable response type that adds no fields of its own, so its JSON shape is entirely
 * that of ApiBaseResponse.
 */
package com.renbero.msdk.core.data.source.network.entities.process

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseResponse
import kotlinx.serialization.Serializable

@Serializable
internal class ApiNotificationResponse : ApiBaseResponse()
