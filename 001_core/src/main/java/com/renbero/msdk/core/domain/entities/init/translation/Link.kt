/*
 * Pairs a nullable URL with nullable message text, both defaulting to null.
 */
package com.renbero.msdk.core.domain.entities.init.translation

class Link(
    val url: String? = null,
    val message: String? = null
)
