/*
 * Serializable holder for an optional return URL; a missing returnUrl decodes to null.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
class AcsReturnUrl(
    val returnUrl: String? = null
)
