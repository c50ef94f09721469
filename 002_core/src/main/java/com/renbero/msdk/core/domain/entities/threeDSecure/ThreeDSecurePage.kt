/*
 * Serializable holder of optional page content, load and return URLs, and a page type.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoded input may omit any of them; type falls back to
 * THREE_DS_1.
 */
@Serializable
class ThreeDSecurePage (
    val content: String? = null,
    val loadUrl: String? = null,
    val returnUrl: String? = null,
    val type: ThreeDSecurePageType = ThreeDSecurePageType.THREE_DS_1
    )
