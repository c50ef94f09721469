/*
 * Serializable consent record with nullable name, message and string list; open for subclassing.
 */
package com.renbero.msdk.core.domain.entities.status

import kotlinx.serialization.Serializable

@Serializable
open class ConsentData(
    val name: String?,
    val message: String?,
    val list: List<String>?
)
