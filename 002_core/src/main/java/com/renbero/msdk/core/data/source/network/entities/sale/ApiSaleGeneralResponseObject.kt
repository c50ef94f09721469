/*
 * Decodes a response object whose snake_case keys project_id and payment_id map to nullable
 * properties, each null when the key is missing.
 */
package com.renbero.msdk.core.data.source.network.entities.sale

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiSaleGeneralResponseObject(
    @SerialName("project_id")
    val projectId: String? = null,
    @SerialName("payment_id")
    val paymentId: String? = null,
)
