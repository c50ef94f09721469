/*
 * Serializable sale request filling ApiApplePayRequest's token and customer properties, both
 * defaulting to null.
 */
package com.renbero.msdk.core.data.source.network.entities.sale.applePay

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Customer values are raw JsonElement, so any JSON shape per key serializes as given.
 */
@Serializable
internal data class ApiApplePaySaleRequest(
    override val token: String? = null,
    override val customer: Map<String, JsonElement>? = null,
) : ApiApplePayRequest()
