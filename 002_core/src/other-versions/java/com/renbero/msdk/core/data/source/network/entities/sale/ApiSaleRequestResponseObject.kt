/*
 * Serializable model of a sale response's request part; it maps the JSON key request_id to
 * requestId, and each field is null when absent.
 */
package com.renbero.msdk.core.data.source.network.entities.sale

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiSaleRequestResponseObject(
    @SerialName("request_id")
    val requestId: String? = null,
    val general: ApiSaleGeneralResponseObject? = null,
)
