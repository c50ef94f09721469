/*
 * Sets the first URLBuilder's host to the client's apiHost, its protocol to HTTPS and its encoded
 * path to the given path.
 */
package com.renbero.msdk.core.network

import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.encodedPath

internal class SubmitFormUrlInitializer(private val client: ApiNetworkClient, private val path: String) : (URLBuilder, URLBuilder) -> Unit {
    /**
     * Only the first builder is changed; the second argument is never read.
     */
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.host = client.apiHost
        url.protocol = URLProtocol.HTTPS
        url.encodedPath = path
    }
}
