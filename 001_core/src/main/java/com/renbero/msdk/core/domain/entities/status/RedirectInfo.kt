/*
 * Serializable, open holder of a nullable redirect URL and method string.
 */
package com.renbero.msdk.core.domain.entities.status

import kotlinx.serialization.Serializable

@Serializable
open class RedirectInfo(
    val url: String?,
    val method: String?
)
