/*
 * Appends each key-value pair from the map to a Ktor HeadersBuilder when invoked.
 */
package com.renbero.msdk.core.network

import io.ktor.http.HeadersBuilder

class PostHeadersInitializer(private val headers: Map<String, String>) :
    (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        headers.forEach { builder.append(it.key, it.value) }
    }
}
