/*
 * Defines a serializable request body for an error event, carrying device details, exception name
 * and description, project, payment and customer identifiers, and a signature.
 */
package com.renbero.msdk.core.data.source.network.entities.analytics.error

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so an instance can be built from any subset of
 * values; multi-word properties map to snake_case JSON keys via SerialName.
 */
@Serializable
internal data class ApiErrorEventRequest(
    val version: String? = null,
    val device: String? = null,
    val model: String? = null,
    val manufacturer: String? = null,
    @SerialName("exception_name")
    val exceptionName: String? = null,
    @SerialName("exception_description")
    val exceptionDescription: String? = null,
    @SerialName("project_id")
    val projectId: Long? = null,
    @SerialName("payment_id")
    val paymentId: String? = null,
    @SerialName("customer_id")
    val customerId: String? = null,
    val signature: String? = null,
) : ApiBaseRequest()
