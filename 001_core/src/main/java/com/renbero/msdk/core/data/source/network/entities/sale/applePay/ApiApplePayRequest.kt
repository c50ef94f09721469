/*
 * Abstract serializable base that extends the generic sale request and declares the nullable token
 * and customer JSON map that subclasses override.
 */
package com.renbero.msdk.core.data.source.network.entities.sale.applePay

import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleRequest
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal abstract class ApiApplePayRequest : ApiSaleRequest() {
    abstract val token: String?
    abstract val customer: Map<String, JsonElement>?
}
