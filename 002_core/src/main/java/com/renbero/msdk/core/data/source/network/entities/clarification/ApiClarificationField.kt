/*
 * Holds one clarification field decoded from network JSON with kotlinx.serialization; only name
 * must be present, and any other key that is missing decodes as null.
 */
package com.renbero.msdk.core.data.source.network.entities.clarification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations map the snake_case JSON keys to these properties.
 */
@Serializable
internal data class ApiClarificationField(
    val name: String,
    val validator: String? = null,
    @SerialName("default_label") val defaultLabel: String? = null,
    @SerialName("default_hint") val defaultHint: String? = null,
    @SerialName("default_placeholder") val defaultPlaceholder: String? = null,
    @SerialName("default_error_message") val defaultErrorMessage: String? = null
)
