/*
 * Serializable set of nullable ACS parameters, whose termUrl supplies AcsPage's default returnUrl.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
class Acs(
    val paReq: String? = null,
    val acsUrl: String? = null,
    val md: String? = null,
    val termUrl: String? = null,
)
