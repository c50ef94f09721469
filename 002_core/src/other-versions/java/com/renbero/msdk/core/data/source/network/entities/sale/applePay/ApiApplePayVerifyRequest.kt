/*
 * Serializable request carrying an optional token and customer JSON map, overriding
 * ApiApplePayRequest's members.
 */
package com.renbero.msdk.core.data.source.network.entities.sale.applePay

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Both fields default to null, so either can be left out when constructing.
 */
@Serializable
internal class ApiApplePayVerifyRequest(
    override val token: String? = null,
    override val customer: Map<String, JsonElement>? = null,
) : ApiApplePayRequest()
