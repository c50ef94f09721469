/*
 * Serializable consent payload: a name, a message and a string list, each possibly null.
 */
package com.renbero.msdk.core.data.source.network.entities.status

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiConsentData (
    val name: String?,
    val message: String?,
    val list: List<String>?,
)
