/*
 * Holds optional 3-D Secure shipping details as a serializable set of nullable strings and turns
 * the filled-in ones into "key:value" entries for a signature. No field is required, and the
 * companion factory gives an instance with every field null.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
open class ThreeDSecureShippingInfo(
    val type: String? = null,
    val deliveryTime: String? = null,
    val deliveryEmail: String? = null,
    val addressUsageIndicator: String? = null,
    val addressUsage: String? = null,
    val city: String? = null,
    val country: String? = null,
    val address: String? = null,
    val postal: String? = null,
    val regionCode: String? = null,
    val nameIndicator: String? = null
) {
    companion object {
        /**
         * Every field keeps its null default, so paramsForSignature on this instance is an empty
         * list.
         */
        fun default(): ThreeDSecureShippingInfo {
            return ThreeDSecureShippingInfo()
        }
    }

    /**
     * Entries follow the fixed order of the statements below, with snake_case keys, and null or
     * empty fields are skipped; for example city "Oslo" and postal "" give just ["city:Oslo"].
     */
    internal val paramsForSignature: List<String>
        get() {
            val params = mutableListOf<String>()

            type?.takeIf { it.isNotEmpty() }?.let { params.add("type:$it") }
            deliveryTime?.takeIf { it.isNotEmpty() }?.let { params.add("delivery_time:$it") }
            deliveryEmail?.takeIf { it.isNotEmpty() }?.let { params.add("delivery_email:$it") }

            addressUsageIndicator?.takeIf { it.isNotEmpty() }?.let { params.add("address_usage_indicator:$it") }
            addressUsage?.takeIf { it.isNotEmpty() }?.let { params.add("address_usage:$it") }
            city?.takeIf { it.isNotEmpty() }?.let { params.add("city:$it") }
            country?.takeIf { it.isNotEmpty() }?.let { params.add("country:$it") }
            address?.takeIf { it.isNotEmpty() }?.let { params.add("address:$it") }
            postal?.takeIf { it.isNotEmpty() }?.let { params.add("postal:$it") }
            regionCode?.takeIf { it.isNotEmpty() }?.let { params.add("region_code:$it") }

            nameIndicator?.takeIf { it.isNotEmpty() }?.let { params.add("name_indicator:$it") }

            // A new list is built on each read, so changes made to it by a caller are not kept.
            return params
        }
}
