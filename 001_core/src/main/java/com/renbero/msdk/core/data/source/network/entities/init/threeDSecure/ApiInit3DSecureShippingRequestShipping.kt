package com.renbero.msdk.core.data.source.network.entities.init.threeDSecure

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys match ThreeDSecureShippingInfo's signature entries.
 */
@Serializable
internal data class ApiInit3DSecureShippingRequestShipping(
    val type: String? = null,
    @SerialName("delivery_time")
    val deliveryTimeframe: String? = null,
    @SerialName("delivery_email")
    val deliveryEmailAddress: String? = null,
    @SerialName("address_usage_indicator")
    val addressUsageIndicator: String? = null,
    @SerialName("address_usage")
    val addressUsageDate: String? = null,
    val city: String? = null,
    val country: String? = null,
    @SerialName("address")
    val address1: String? = null,
    val postal: String? = null,
    @SerialName("region_code")
    val regionCode: String? = null,
    @SerialName("name_indicator")
    val nameIndicator: String? = null,
)
