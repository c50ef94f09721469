/*
 * Serializable response base; status and errors default to null when the payload omits them.
 */
package com.renbero.msdk.core.data.source.network.entities.base

import kotlinx.serialization.Serializable

@Serializable
internal abstract class ApiBaseResponse {
    val status: String? = null
    val errors: List<String>? = null
}
