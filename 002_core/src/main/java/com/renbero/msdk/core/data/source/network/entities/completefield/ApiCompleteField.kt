/*
 * Decodes one field entry (name, label, value) from network JSON with kotlinx.serialization.
 */
package com.renbero.msdk.core.data.source.network.entities.completefield

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON nulls become null here; the label comes from the key default_label.
 */
@Serializable
internal data class ApiCompleteField(
    val name: String?,
    @SerialName("default_label")
    val defaultLabel: String?,
    val value: String?
)
