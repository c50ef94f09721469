/*
 * Kotlin-serializable field with a name, a default label and a mutable value; default() returns
 * all three null.
 */
package com.renbero.msdk.core.domain.entities.completefield

import kotlinx.serialization.Serializable

@Serializable
open class CompleteField (
    val name: String? = null,
    val defaultLabel: String? = null,
    var value: String? = null
) {
    companion object {
        fun default() = CompleteField()
    }
}
