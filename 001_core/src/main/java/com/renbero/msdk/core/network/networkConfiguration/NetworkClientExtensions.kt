package com.renbero.msdk.core.network.networkConfiguration

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.NetworkException
import com.renbero.msdk.core.base.exceptions.NetworkIsNotAvailableException
import com.renbero.msdk.core.base.exceptions.NetworkTimeoutException
import com.renbero.msdk.core.base.exceptions.ServerApiException
import com.renbero.msdk.core.base.exceptions.ServerContentParsingException
import com.renbero.msdk.core.base.exceptions.ServerMethodNotFoundException
import com.renbero.msdk.core.base.exceptions.ServerUnauthorizedException
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.ConnectivityStatusState
import com.renbero.msdk.core.network.networkError

import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.CancellationException
import kotlinx.serialization.SerializationException

/**
 * Returns a Response object containing either the result of the successful network request
 * or an error representing the type of error that occurred.
 *
 * Note that only exceptions of type Exception will be handled by this function.
 * `Error` exceptions such as `OutOfMemoryError` will not be caught.
 *
 * @param path The request path reported in parsing and timeout errors.
 * @param request The block of code representing the network request to be executed.
 *
 * @return A Response object containing either the result of the successful network
 *      request or an error representing the type of error that occurred.
 */
@Suppress("TooGenericExceptionCaught")
internal suspend inline fun <T> ApiNetworkClient.getResponse(path: String, request: () -> T): Response<T> = try {
    // request() runs inline, so the block may suspend and its value is wrapped as a success.
    Response.Success(request())
} catch (e: ResponseException) {
    // Kotlin uses the first matching catch, so these specific types must stay above the catch for
    // Exception.
    when (e.response.status) {
        // Unauthorized and Forbidden both map to ServerUnauthorizedException, reported with the
        // request's encoded path rather than the path argument.
        HttpStatusCode.Unauthorized -> networkError(ServerUnauthorizedException(e.response.request.url.encodedPath))
        HttpStatusCode.Forbidden -> networkError(ServerUnauthorizedException(e.response.request.url.encodedPath))
        HttpStatusCode.NotFound -> networkError(ServerMethodNotFoundException(e.response.request.url.encodedPath))
        else -> networkError(ServerApiException(e.response.bodyAsText(), e))
    }
} catch (e: SerializationException) {
    // Parsing and timeout errors are reported with the caller's path.
    networkError(ServerContentParsingException(path, e))
} catch (e: HttpRequestTimeoutException) {
    networkError(NetworkTimeoutException(path, e))
} catch (e: Exception) {
    if (e is CancellationException) throw e
    // Any other failure while disconnected is reported as an unavailable network, and the original
    // exception is dropped.
    if (connectivityStatusState == ConnectivityStatusState.DISCONNECTED) {
        networkError(NetworkIsNotAvailableException())
    } else {
        networkError(NetworkException(e))
    }
}
