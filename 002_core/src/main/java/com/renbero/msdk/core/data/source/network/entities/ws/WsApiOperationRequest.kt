/*
 * Pairs a nullable type string with a nullable WsApiOperation in one kotlinx-serializable request
 * object.
 */
package com.renbero.msdk.core.data.source.network.entities.ws

import com.renbero.msdk.core.data.source.network.entities.ws.operation.WsApiOperation
import kotlinx.serialization.Serializable

@Serializable
internal data class WsApiOperationRequest(
    val type: String?,
    val operation: WsApiOperation?
)
