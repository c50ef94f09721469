/*
 * Serializable Apple Pay auth request that fills in the parent type's token and customer JSON
 * fields.
 */
package com.renbero.msdk.core.data.source.network.entities.sale.applePay

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Both fields default to null, so the request can be built with neither set.
 */
@Serializable
internal class ApiApplePayAuthRequest(
    override val token: String? = null,
    override val customer: Map<String, JsonElement>? = null,
) : ApiApplePayRequest()
