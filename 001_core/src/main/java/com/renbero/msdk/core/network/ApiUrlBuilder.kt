/*
 * Ktor URL configuration lambda that sends requests to the client's apiHost over HTTPS with a
 * fixed path.
 */
package com.renbero.msdk.core.network

import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.encodedPath

internal class ApiUrlBuilder(
    private val client: ApiNetworkClient,
    private val path: String
) : (URLBuilder, URLBuilder) -> Unit {
    /**
     * Only url is changed and the second builder is ignored; path must already be encoded.
     */
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.host = client.apiHost
        url.protocol = URLProtocol.HTTPS
        url.encodedPath = path
    }
}
