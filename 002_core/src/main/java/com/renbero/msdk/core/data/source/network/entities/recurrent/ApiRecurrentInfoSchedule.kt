/*
 * Serializable schedule entry holding a date string and a Long amount, each null when the input
 * omits it.
 */
package com.renbero.msdk.core.data.source.network.entities.recurrent

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiRecurrentInfoSchedule(
    val date: String? = null,
    val amount: Long? = null
)
