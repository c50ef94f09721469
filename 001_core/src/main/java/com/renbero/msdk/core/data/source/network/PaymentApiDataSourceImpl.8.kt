package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.NetworkException
import com.renbero.msdk.core.base.exceptions.isNetworkUnavailableException
import com.renbero.msdk.core.base.exceptions.NetworkIsNotAvailableException
import com.renbero.msdk.core.base.exceptions.NetworkTimeoutException
import com.renbero.msdk.core.base.exceptions.ServerApiException
import com.renbero.msdk.core.base.exceptions.ServerContentParsingException
import com.renbero.msdk.core.base.exceptions.ServerMethodNotFoundException
import com.renbero.msdk.core.base.exceptions.ServerUnauthorizedException
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiSavedCardSaleRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.ConnectivityStatusState
import com.renbero.msdk.core.network.networkError
import com.renbero.msdk.core.utils.Duration

import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.headers
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.path
import io.ktor.client.plugins.HttpRequestTimeoutException

import kotlin.text.Charsets

import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Network data source implementation. The saved-card authorization request
 * posts the request, retries while the network is unavailable and maps the
 * outcome to a [Response].
 */
class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource {

    override suspend fun savedCardAuth(request: ApiSavedCardSaleRequest): Response<ApiSaleResponse> {
        val path = apiEndpoints.CARD_AUTH_SAVED
        // Encoded once, so every retry posts the same body.
        val content = json.encodeToString(ApiSavedCardSaleRequest.serializer(), request)

        suspend fun getResponse(): Response<ApiSaleResponse> {
            return try {
                val response: ApiSaleResponse = networkClient.httpClient.preparePost {
                    contentType(ContentType.Application.Json)
                    headers {
                    }
                    url {
                        scheme = networkClient.urlSettings.contentSchema
                        host = networkClient.urlSettings.contentHost
                        port = networkClient.urlSettings.contentPort
                        path(path)
                    }
                    setBody(content)
                }.execute().body()

                Response.Success(response)
            } catch (e: ResponseException) {
                when (e.response.status) {
                    // 401 and 403 both map to the same exception, carrying the request path.
                    HttpStatusCode.Unauthorized -> networkError(ServerUnauthorizedException(e.response.request.url.encodedPath))
                    HttpStatusCode.Forbidden -> networkError(ServerUnauthorizedException(e.response.request.url.encodedPath))
                    HttpStatusCode.NotFound -> networkError(ServerMethodNotFoundException(e.response.request.url.encodedPath))
                    else -> {
                        // Other statuses use the server's response body, read as UTF-8, as the
                        // description.
                        val description = e.response.bodyAsText(Charsets.UTF_8)
                        networkError(ServerApiException(description, e))
                    }
                }
            } catch (e: SerializationException) {
                networkError(ServerContentParsingException(path, e))
            } catch (e: HttpRequestTimeoutException) {
                // These specific catches must stay above the catch of Exception, which would
                // otherwise take them and send them to the connectivity check.
                networkError(NetworkTimeoutException(path, e))
            } catch (e: Exception) {
                // Connectivity is checked only after a failure. When offline, the error becomes
                // NetworkIsNotAvailableException; otherwise the original exception is wrapped.
                val state = networkClient.getConnectivityStatusState()
                when (state) {
                    ConnectivityStatusState.NotConnected -> networkError(NetworkIsNotAvailableException())
                    else -> networkError(NetworkException(e))
                }
            }
        }

        // The first attempt. Retries follow only if it fails with a network-unavailable error.
        var result = getResponse()
        if (result is Response.Error.Network && result.exception.isNetworkUnavailableException()) {

            // retry after a pause while the network stays unavailable
            val waitTime = Duration.seconds(5)
            var attemptCount = 0
            val attemptsMaxCount = 6

            // attemptCount runs from 0 to 6, so this gives up to 7 retries, 5 s apart. That is at
            // most 8 requests and about 35 s of waiting. The last result is returned even if it is
            // still an error.
            while (attemptCount <= attemptsMaxCount) {
                delay(waitTime.millis)
                result = getResponse()

                // Stop on success or on any other kind of error. Only network-unavailable errors
                // are retried.
                if (result !is Response.Error.Network || !result.exception.isNetworkUnavailableException()) break

                attemptCount++
            }
        }

        return result
    }
}
