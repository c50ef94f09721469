/*
 * Nested card details of a saved account; an absent card key decodes to null.
 */
package com.renbero.msdk.core.data.source.network.entities.init

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiSavedAccountAdditional(
    val card: ApiSavedAccountAdditionalCard? = null
)
