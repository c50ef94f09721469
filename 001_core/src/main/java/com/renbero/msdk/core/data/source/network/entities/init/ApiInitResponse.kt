/*
 * Declares the serializable response model that pairs a session id with optional card,
 * payment-method, translation, logo and saved-account data, extending ApiBaseResponse.
 */
package com.renbero.msdk.core.data.source.network.entities.init

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseResponse
import com.renbero.msdk.core.data.source.network.entities.payment.ApiPayment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, sid must appear in the input because it has no default, though it
 * may be null. Every other field becomes null when absent, and currencyExponent is read from the
 * key currency_exponent.
 */
@Serializable
internal data class ApiInitResponse(
    val sid: String?,
    val cardTypes: Map<String, String>? = null,
    val paymentMethods: Map<String, ApiPaymentMethod>? = null,
    val translations: Map<String, String>? = null,
    val savedAccounts: List<ApiSavedAccount>? = null,
    val payment: ApiPayment? = null,
    val secureLogos: Map<String, String>? = null,
    @SerialName("currency_exponent")
    val currencyExponent: Int? = null
) : ApiBaseResponse()
