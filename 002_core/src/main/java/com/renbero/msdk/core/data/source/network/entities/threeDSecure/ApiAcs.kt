/*
 * Maps a JSON object onto four nullable strings through kotlinx.serialization.
 */
package com.renbero.msdk.core.data.source.network.entities.threeDSecure

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * md has no SerialName, so its JSON key is md itself.
 */
@Serializable
internal data class ApiAcs(
    @SerialName(value = "pa_req")
    val paReq: String?,
    @SerialName(value = "acs_url")
    val acsUrl: String?,
    val md: String?,
    @SerialName(value = "TermUrl")
    val termUrl: String?
)
