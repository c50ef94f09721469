/*
 * Sends form-encoded POST requests through a Ktor HttpClient and turns the outcome into a
 * Response: the body text on success, or an error that separates a disconnected device from other
 * failures. submitForm and doRequestWithRetry wrap a request in the same retry loop. That loop
 * waits a fixed interval and tries again only while isNetworkUnavailableException accepts the
 * error's exception. ConnectivityStatus is read at the moment a failure is caught, so the kind of
 * error depends on the state at that instant.
 */
package com.renbero.msdk.core.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.NetworkException
import com.renbero.msdk.core.base.exceptions.NetworkIsNotAvailableException
import com.renbero.msdk.core.base.exceptions.isNetworkUnavailableException
import com.renbero.msdk.core.utils.Duration
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Parameters
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class SimpleNetworkClient(
    private val httpClient: HttpClient,
    private val connectivityStatus: ConnectivityStatus
) {

    /**
     * Reads the current value of the connectivity state on each call, without waiting or
     * subscribing.
     */
    fun getConnectivityStatusState(): ConnectivityStatusState =
        connectivityStatus.getNetworkState().value

    /**
     * Every exception but a cancellation becomes an Error response. It is reported as network
     * unavailable only if connectivity reads DISCONNECTED when the failure is caught. Otherwise it
     * is wrapped in NetworkException.
     */
    private suspend fun submit(url: String, params: Map<String, String> = emptyMap()): Response<String> =
        try {
            val formParams = Parameters.build {
                for (param in params) {
                    append(param.key, param.value)
                }
            }
            val httpResponse: HttpResponse = httpClient.post {
                url(url)
                setBody(FormDataContent(formParams))
            }
            Response.Success(httpResponse.body<String>())
        } catch (ex: Exception) {
            // Rethrown so that coroutine cancellation stops the caller instead of becoming an
            // Error response that the retry loop could repeat.
            if (ex is CancellationException) throw ex
            if (getConnectivityStatusState() == ConnectivityStatusState.DISCONNECTED) {
                networkError(NetworkIsNotAvailableException())
            } else {
                networkError(NetworkException(ex))
            }
        }

    @Suppress("LongParameterList")
    internal suspend fun submitForm(
        url: String,
        params: Map<String, String> = emptyMap(),
        networkUnavailableWaitTimeout: Duration? = Duration.seconds(5),
        networkUnavailableWaitAttemptsCount: Int = 6
    ): Response<String> {
        var response = submit(url, params)
        // A null timeout turns retrying off, and the first response is returned whatever it is.
        if (networkUnavailableWaitTimeout == null) return response
        if (response is Response.Error) {
            var i = 0
            // i++ <= count compares before it increments, so a count of 6 allows up to 7 retries,
            // or 8 submissions in all. With the 5-second default that is up to 35 seconds of
            // waiting. A success or any other kind of error ends the loop.
            while (response is Response.Error && isNetworkUnavailableException(response.exception) && i++ <= networkUnavailableWaitAttemptsCount) {
                delay(networkUnavailableWaitTimeout.millis)
                response = submit(url, params)
            }
        }

        return response
    }

    // Repeats the request while it fails because the network is unavailable, waiting between attempts
    @Suppress("LongParameterList")
    internal suspend inline fun <T> doRequestWithRetry(networkUnavailableWaitTimeout: Duration?, networkUnavailableWaitAttemptsCount: Int, doRequest: () -> Response<out T>): Response<out T> {
        // Because the function is inline, doRequest may call the caller's suspend functions. The
        // loop below matches submitForm's, with the same number of attempts and the same
        // null-timeout shortcut.
        var response = doRequest.invoke()
        if (networkUnavailableWaitTimeout == null) return response
        if (response is Response.Error) {
            var i = 0
            while (response is Response.Error && isNetworkUnavailableException(response.exception) && i++ <= networkUnavailableWaitAttemptsCount) {
                delay(networkUnavailableWaitTimeout.millis)
                response = doRequest.invoke()
            }
        }

        return response
    }
}
