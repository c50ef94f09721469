/*
 * Sends HTTPS POST requests to a single configured host, either as a JSON body or as URL-encoded
 * form data, and decodes the reply into the caller's type. apiPost and apiSubmitForm wrap the
 * private senders in getResponse, which produces a Response, then hand that to doRequestWithRetry.
 * Only network errors that count as network-unavailable trigger a paused retry.
 */
package com.renbero.msdk.core.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.isNetworkUnavailableException
import com.renbero.msdk.core.network.networkConfiguration.getResponse
import com.renbero.msdk.core.utils.Duration
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.http.path
import kotlinx.coroutines.delay

class ApiNetworkClient(
    val httpClient: HttpClient,
    internal val apiHost: String,
    private val connectivityStatus: ConnectivityStatus
) {

    /**
     * Reads the connectivity state's current value on each access rather than keeping a copy.
     */
    val connectivityStatusState: ConnectivityStatusState get() = connectivityStatus.networkState.value

    private suspend inline fun <reified T> submitForm(path: String, params: Map<String, String> = emptyMap()): T {
        // Each map entry becomes one form field; a Map cannot hold duplicate keys, so none are
        // sent twice.
        val formParams = Parameters.build {
            params.forEach {
                append(it.key, it.value)
            }
        }
        // The body() call decodes into the reified T, which is why these helpers must be inline.
        return httpClient.post {
            url {
                protocol = URLProtocol.HTTPS
                host = apiHost
                path(path)
            }
            setBody(FormDataContent(formParams))
        }.body()
    }

    private suspend inline fun <reified T> post(path: String, content: Any?, headers: Map<String, String> = emptyMap()): T {
        return httpClient.post {
            contentType(ContentType.Application.Json)
            // Caller headers are appended after the JSON content type is set.
            headers {
                headers.forEach {
                    append(it.key, it.value)
                }
            }
            url {
                protocol = URLProtocol.HTTPS
                host = apiHost
                path(path)
            }
            setBody(content)
        }.body()
    }

    /**
     * With the defaults, a failed call waits 5 seconds between attempts and allows an attempt
     * count of 6.
     */
    internal suspend inline fun <reified T> apiPost(path: String, content: Any?, headers: Map<String, String> = emptyMap(), networkUnavailableWaitTimeout: Duration? = Duration.seconds(5), networkUnavailableWaitAttemptsCount: Int = 6): Response<T> {
        return doRequestWithRetry(networkUnavailableWaitTimeout, networkUnavailableWaitAttemptsCount) {
            getResponse { post<T>(path, content, headers) }
        }
    }

    internal suspend inline fun <reified T> apiSubmitForm(path: String, params: Map<String, String> = emptyMap(), networkUnavailableWaitTimeout: Duration? = Duration.seconds(5), networkUnavailableWaitAttemptsCount: Int = 6): Response<T> {
        return doRequestWithRetry(networkUnavailableWaitTimeout, networkUnavailableWaitAttemptsCount) {
            getResponse { submitForm<T>(path, params) }
        }
    }

    internal suspend inline fun <T> doRequestWithRetry(networkUnavailableWaitTimeout: Duration?, networkUnavailableWaitAttemptsCount: Int, doRequest: () -> Response<T>): Response<T> {
        var response = doRequest()
        // Repeats the request after a pause while the network stays unavailable
        if (networkUnavailableWaitTimeout != null && response is Response.Error.Network) {
            var counter = 0
            // counter++ compares the old value, so with a count of 6 the loop passes for counter 0
            // through 6. That allows up to 7 retries, 8 requests in total, and about 35 seconds of
            // waiting.
            while (
                (response is Response.Error.Network) &&
                (response.exception.isNetworkUnavailableException()) &&
                (counter++ <= networkUnavailableWaitAttemptsCount)
            ) {
                // delay suspends the coroutine without blocking its thread.
                delay(networkUnavailableWaitTimeout.millis)
                response = doRequest()
            }
        }

        return response
    }
}
