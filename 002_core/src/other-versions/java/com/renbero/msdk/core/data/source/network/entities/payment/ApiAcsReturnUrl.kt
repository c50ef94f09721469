/*
 * Carries an optional return URL decoded from the JSON key return_url, null when missing.
 */
package com.renbero.msdk.core.data.source.network.entities.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiAcsReturnUrl(
    @SerialName(value = "return_url")
    val returnUrl: String? = null,
)
