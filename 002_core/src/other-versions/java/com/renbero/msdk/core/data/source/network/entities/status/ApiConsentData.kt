/*
 * Serializable holder for a nullable name, message and list of strings; any field may be null.
 */
package com.renbero.msdk.core.data.source.network.entities.status

import kotlinx.serialization.Serializable

@Serializable
data class ApiConsentData(
    val name: String?,
    val message: String?,
    val list: List<String>?
)
