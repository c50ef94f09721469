/*
 * Serializable holder of four nullable 3-D Secure ACS strings, each null by default.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
class Acs(
    val paReq: String? = null,
    val acsUrl: String? = null,
    val md: String? = null,
    val termUrl: String? = null
)
