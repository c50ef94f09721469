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
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardTokenizeRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.ConnectivityStatusState
import com.renbero.msdk.core.network.networkError
import com.renbero.msdk.core.utils.Duration
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.headers
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    override suspend fun cardTokenize(request: ApiCardTokenizeRequest): Response<ApiSaleResponse> {
        val url = apiEndpoints.CARD_TOKENIZE

        // Encoded once so every retry posts the same body.
        val body = json.encodeToString(ApiCardTokenizeRequest.serializer(), request)

        val headers = mapOf<String, String>()

        // Unavailable-network failures are retried up to 7 times after the first call (8 posts in
        // all), with 5 s before each retry, so up to 35 s of waiting.
        val waitTimeout = Duration.seconds(5)
        val waitAttemptsCount = 6
        var i = 0

        // Retry while the network is unavailable, waiting between attempts
        var requestResponse = postCardTokenize(url, body, headers)
        while (requestResponse is Response.Error.Network) {
            // Only the unavailable-network case is retried. Any other Response.Error.Network
            // breaks out at once. Because of the &&, i only counts those retries. With the
            // post-increment, i values 0 through 6 pass the check, giving 7 retries.
            if (
                requestResponse.exception.isNetworkUnavailableException() &&
                i++ <= waitAttemptsCount
            ) {
                delay(waitTimeout.millis)
                requestResponse = postCardTokenize(url, body, headers)
            } else {
                break
            }
        }

        return requestResponse
    }

    private suspend fun postCardTokenize(
        apiUrl: String,
        body: String,
        headerMap: Map<String, String>,
    ): Response<ApiSaleResponse> {
        return try {
            val post = networkClient.httpClient.preparePost {
                contentType(ContentType.Application.Json)
                headers {
                    headerMap.forEach { entry ->
                        append(entry.key, entry.value)
                    }
                }
                url { path(apiUrl) }
                setBody(body)
            }
            val response = post.execute()
            // Parse failures here surface as SerializationException and are reported as
            // content-parsing errors, not network ones.
            val result = response.body<ApiSaleResponse>()
            Response.Success(result)
        } catch (e: ResponseException) {
            // 401 and 403 both map to the unauthorized error, carrying the request path. Other
            // non-success statuses keep the server's body text.
            when (e.response.status) {
                HttpStatusCode.Unauthorized,
                HttpStatusCode.Forbidden,
                -> {
                    networkError(ServerUnauthorizedException(e.response.request.url.encodedPath))
                }
                HttpStatusCode.NotFound -> {
                    networkError(ServerMethodNotFoundException(e.response.request.url.encodedPath))
                }
                else -> {
                    val errorContent = e.response.bodyAsText()
                    networkError(ServerApiException(errorContent, e))
                }
            }
        } catch (e: SerializationException) {
            networkError(ServerContentParsingException(apiUrl, e))
        } catch (e: HttpRequestTimeoutException) {
            networkError(NetworkTimeoutException(apiUrl, e))
        } catch (e: Exception) {
            // The connectivity state separates an offline device from other failures, which is
            // what the retry loop in cardTokenize checks for.
            if (networkClient.connectivityStatusState == ConnectivityStatusState.NOT_AVAILABLE) {
                networkError(NetworkIsNotAvailableException())
            } else {
                networkError(NetworkException(e))
            }
        }
    }
}
