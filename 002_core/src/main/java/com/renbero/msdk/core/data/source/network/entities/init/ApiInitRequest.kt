/*
 * Describes the JSON body of the init request, which kotlinx.serialization writes using the
 * snake_case keys given in SerialName; signature keeps its property name, and token is sent as
 * account_token.
 */
package com.renbero.msdk.core.data.source.network.entities.init

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only secureInfo has a default (null), so callers may leave it out; whether it is written then
 * depends on the Json instance's encodeDefaults setting.
 */
@Serializable
internal data class ApiInitRequest(
    @SerialName("project_id") val projectId: Int,
    @SerialName("payment_id") val paymentId: String,
    @SerialName("payment_amount") val paymentAmount: Long,
    @SerialName("payment_description") val paymentDescription: String?,
    @SerialName("payment_currency") val paymentCurrency: String?,
    @SerialName("customer_id") val customerId: String?,
    @SerialName("region_code") val regionCode: String?,
    val signature: String?,
    @SerialName("account_token") val token: String?,
    @SerialName("language_code") val languageCode: String?,
    @SerialName("force_payment_method") val forcePaymentMethod: String?,
    @SerialName("hide_saved_wallets") val hideSavedWallets: Boolean?,
    @SerialName("secure_info") val secureInfo: ApiInit3DSecureRequestObject? = null
) : ApiBaseRequest()
