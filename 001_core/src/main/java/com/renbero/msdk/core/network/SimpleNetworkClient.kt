/*
 * Sends form-encoded POST requests through a Ktor HttpClient and wraps the body or the failure in
 * a Response. submit makes one attempt and turns any non-cancellation exception into an error,
 * classed as network-unavailable only when the connectivity state reads DISCONNECTED. submitForm
 * and doRequestWithRetry repeat an attempt after a fixed delay while the error stays
 * network-unavailable, and a null timeout disables retrying.
 */
package com.renbero.msdk.core.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.NetworkException
import com.renbero.msdk.core.base.exceptions.NetworkIsNotAvailableException
import com.renbero.msdk.core.base.exceptions.isNetworkUnavailableException
import com.renbero.msdk.core.utils.Duration
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

@Suppress("UselessCallOnCollection")
internal class SimpleNetworkClient(
    private val httpClient: HttpClient,
    private val connectivityStatus: ConnectivityStatus
) {
    /**
     * Read at call time, so a failure is classified by the state at the moment it is caught.
     */
    fun getConnectivityStatusState(): ConnectivityStatusState =
        connectivityStatus.networkState.value

    private suspend fun submit(url: String, params: Map<String, String> = mapOf()) = try {
        val formParameters = Parameters.build {
            params.entries.forEach { (key, value) -> append(key, value) }
        }

        val httpRequest = HttpRequestBuilder().apply {
            method = HttpMethod.Post
            url(url)
            setBody(FormDataContent(formParameters))
        }

        val httpStatement = HttpStatement(httpRequest, httpClient)
        val httpResponse: HttpResponse = httpStatement.execute()

        // The body is read as a String with no status check here; whether a non-2xx reply throws
        // depends on how the HttpClient is configured.
        Response.Success<String>(httpResponse.body())
    } catch (e: Exception) {
        // Rethrown so coroutine cancellation is not swallowed into an error Response.
        if (e is CancellationException) throw e
        val networkStatus = getConnectivityStatusState()
        if (networkStatus == ConnectivityStatusState.DISCONNECTED) {
            networkError(NetworkIsNotAvailableException())
        } else {
            networkError(NetworkException(e))
        }
    }

    @Suppress("DuplicatedCode")
    internal suspend fun submitForm(
        url: String,
        formData: Map<String, String> = mapOf(),
        networkUnavailableWaitTimeout: Duration? = Duration.seconds(5),
        networkUnavailableWaitAttemptsCount: Int = 6,
    ): Response<String> {
        var requestResult = submit(url, formData)

        if (networkUnavailableWaitTimeout != null) {
            // The counter is post-incremented and compared with <=, so with the default count of 6
            // there are up to 7 retries, which is 8 submissions and 35 seconds of waiting.
            var attempt = 0

            // Retry while the network is unavailable
            while (requestResult is Response.Error
                && isNetworkUnavailableException(requestResult.exception)
                && attempt++ <= networkUnavailableWaitAttemptsCount
            ) {
                // delay suspends cancellably, so cancelling the caller ends the wait.
                delay(networkUnavailableWaitTimeout.millis)

                requestResult = submit(url, formData)
            }
        }
        return requestResult
    }

    @Suppress("DuplicatedCode")
    internal suspend inline fun <T> doRequestWithRetry(
        networkUnavailableWaitTimeout: Duration?,
        networkUnavailableWaitAttemptsCount: Int,
        request: () -> Response<T>
    ): Response<T> {
        // Because the function is inline, the request lambda may itself call suspend functions.
        var requestResult = request()

        if (networkUnavailableWaitTimeout != null) {
            // Other errors fail the earlier check, so they return at once without using an
            // attempt.
            var attempt = 0

            // Retry while the network is unavailable
            while (requestResult is Response.Error
                && isNetworkUnavailableException(requestResult.exception)
                && attempt++ <= networkUnavailableWaitAttemptsCount
            ) {
                delay(networkUnavailableWaitTimeout.millis)

                requestResult = request()
            }
        }
        return requestResult
    }
}
