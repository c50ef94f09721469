/*
 * Serializable page result that holds content or error details, together with Acs data.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The error is transient and comes back as null after decoding; when returnUrl is absent it
 * defaults to acs.termUrl.
 */
@Serializable
class AcsPage(
    val content: String? = null,
    @Transient val error: Throwable? = null,
    val errorMessage: String? = null,
    val acs: Acs? = null,
    val returnUrl: String? = acs?.termUrl,
)
