/*
 * Holds three nullable request, project and payment IDs, serializable via kotlinx for nesting in
 * WsApiOperationRequest.
 */
package com.renbero.msdk.core.data.source.network.entities.ws.operation

import kotlinx.serialization.Serializable

@Serializable
internal data class WsApiOperation(
    val requestId: String?,
    val projectId: String?,
    val paymentId: String?
)
