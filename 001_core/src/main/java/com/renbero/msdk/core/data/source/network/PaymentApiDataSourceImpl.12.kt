package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.NetworkException
import com.renbero.msdk.core.base.exceptions.NetworkIsNotAvailableException
import com.renbero.msdk.core.base.exceptions.NetworkTimeoutException
import com.renbero.msdk.core.base.exceptions.ServerApiException
import com.renbero.msdk.core.base.exceptions.ServerContentParsingException
import com.renbero.msdk.core.base.exceptions.ServerMethodNotFoundException
import com.renbero.msdk.core.base.exceptions.ServerUnauthorizedException
import com.renbero.msdk.core.base.exceptions.isNetworkUnavailableException
import com.renbero.msdk.core.data.source.network.entities.clarification.ApiSendClarificationFieldsRequest
import com.renbero.msdk.core.data.source.network.entities.clarification.ApiSendClarificationFieldsResponse
import com.renbero.msdk.core.network.ConnectivityStatusState
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.networkError
import com.renbero.msdk.core.utils.Duration

import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.encodedPath

import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Payment API data source.
 */
internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    /**
     * Sends the clarification fields request and retries it while the network is unavailable.
     */
    override suspend fun sendClarificationFields(
        request: ApiSendClarificationFieldsRequest
    ): Response<ApiSendClarificationFieldsResponse> {
        val path = apiEndpoints.CLARIFICATION
        // The body is encoded once and reused by every retry; an encoding failure here is thrown
        // to the caller, not turned into a Response.Error.
        val content = json.encodeToString(ApiSendClarificationFieldsRequest.serializer(), request)
        val headers = emptyMap<String, String>()
        val networkUnavailableWaitTimeout = Duration.seconds(5)
        val networkUnavailableWaitAttemptsCount = 6
        var attempts = 0

        // Each call builds and executes a fresh HttpStatement, so a retry never reuses a consumed
        // request.
        suspend fun getResponse(): Response<ApiSendClarificationFieldsResponse> {
            return try {
                // Execute the request
                val statement = HttpStatement(
                    builder = HttpRequestBuilder().apply {
                        method = HttpMethod.Post
                        contentType(ContentType.Application.Json)
                        headers.forEach { header(it.key, it.value) }
                        url { encodedPath = path }
                        setBody<Any>(content)
                    },
                    client = networkClient.httpClient
                )
                val httpResponse: HttpResponse = statement.execute()
                val responseBody: ApiSendClarificationFieldsResponse = httpResponse.body()
                Response.Success(responseBody)

            } catch (e: ResponseException) {
                // Both 401 and 403 map to ServerUnauthorizedException; any other status keeps the
                // raw body text for diagnosis.
                when (e.response.status) {
                    HttpStatusCode.Unauthorized -> ServerUnauthorizedException(
                        path = e.response.request.url.encodedPath,
                    ).networkError()

                    HttpStatusCode.Forbidden -> ServerUnauthorizedException(
                        path = e.response.request.url.encodedPath,
                    ).networkError()

                    HttpStatusCode.NotFound -> ServerMethodNotFoundException(
                        path = e.response.request.url.encodedPath,
                    ).networkError()

                    else -> ServerApiException(
                        responseBody = e.response.bodyAsText(Charsets.UTF_8),
                        cause = e,
                    ).networkError()
                }
            } catch (e: SerializationException) {
                // Only decoding of the response can throw this here, since encoding happens
                // outside the try.
                ServerContentParsingException(
                    path = path,
                    cause = e
                ).networkError()
            } catch (e: HttpRequestTimeoutException) {
                // This catch must stay before the generic Exception catch, or timeouts would be
                // reported by connectivity state instead.
                NetworkTimeoutException(
                    path = path,
                    cause = e,
                ).networkError()
            } catch (e: Exception) {
                // Failures not matched above are classified by the client's current connectivity
                // state at the moment of the catch.
                when (networkClient.connectivityStatusState) {
                    ConnectivityStatusState.Unavailable -> {
                        NetworkIsNotAvailableException().networkError()
                    }

                    else -> NetworkException(e).networkError()
                }
            }
        }

        var response = getResponse()
        // attempts is only incremented when the response is a network-unavailable error, because
        // && short-circuits. With the count at 6, the check passes for attempts 0 through 6,
        // giving up to 7 retries (8 calls in total) and up to 35 seconds of waiting before the
        // last error is returned.
        while (response.let { it is Response.Error.Network && it.exception.isNetworkUnavailableException }
            && attempts++ <= networkUnavailableWaitAttemptsCount) {
            delay(networkUnavailableWaitTimeout.millis)
            response = getResponse()
        }
        return when(val r = response) {
            is Response.Success -> Response.Success(r.value)
            is Response.Error -> r
        }
    }
}
