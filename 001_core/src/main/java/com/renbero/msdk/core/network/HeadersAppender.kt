/*
 * Appends each map entry to a Ktor HeadersBuilder; append keeps any values already set under the
 * same name.
 */
package com.renbero.msdk.core.network

import io.ktor.http.HeadersBuilder

internal class HeadersAppender(
    private val headers: Map<String, String>
) : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        headers.forEach {
            builder.append(it.key, it.value)
        }
    }
}
