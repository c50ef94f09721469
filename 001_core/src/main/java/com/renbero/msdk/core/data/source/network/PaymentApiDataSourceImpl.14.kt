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
import com.renbero.msdk.core.data.source.network.entities.sale.googlePay.ApiGooglePayAuthRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.ConnectivityStatusState
import com.renbero.msdk.core.network.networkError
import com.renbero.msdk.core.utils.Duration

import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {
    /**
     * Sends a Google Pay authorization request to create a sale payment
     *
     * Retries the request while the network is unavailable
     * and maps failures to network error responses.
     *
     * @param request ApiGooglePayAuthRequest
     */
    override suspend fun gpayAuth(
        request: ApiGooglePayAuthRequest
    ): Response<ApiSaleResponse> {
        val path = apiEndpoints.GOOGLE_PAY_AUTH
        val body = json.encodeToString(ApiGooglePayAuthRequest.serializer(), request)
        val headers = emptyMap<String, String>()

        // The first attempt happens before the loop, so a success or a non-network error returns
        // with no delay.
        var response = postGpayAuth(path, body, headers)
        var retryAttemptNumber = 0

        val networkUnavailableWaitTimeout = Duration.seconds(5).millis
        // The counter is compared before it is incremented, so values 0 through 6 pass and up to
        // seven retries follow the first call. That makes eight posts and at most 35 seconds of
        // waiting. The counter only advances when the error is a network-unavailable one.
        val networkUnavailableWaitAttemptsCount = 6

        // Retry while the network is unavailable, waiting between attempts
        while (response is Response.Error.Network && isNetworkUnavailableException(response.exception) && retryAttemptNumber++ <= networkUnavailableWaitAttemptsCount) {
            delay(networkUnavailableWaitTimeout)
            response = postGpayAuth(path, body, headers)
        }
        return response
    }

    private suspend fun postGpayAuth(
        path: String,
        body: String,
        headers: Map<String, String>
    ): Response<ApiSaleResponse> {
        return try {
            networkClient.post(path, body, headers).body<ApiSaleResponse>().let {
                Response.Success(it)
            }
        } catch (e: ResponseException) {
            val status = e.response.status
            // This path is the encoded path of the request actually sent, and it shadows the
            // parameter.
            val path = e.response.request.url.encodedPath
            when (status) {
                HttpStatusCode.Unauthorized, HttpStatusCode.Forbidden -> {
                    networkError(ServerUnauthorizedException(path))
                }

                HttpStatusCode.NotFound -> {
                    networkError(ServerMethodNotFoundException(path))
                }

                else -> {
                    // Any other status, such as 500, passes the raw response text on as the error
                    // message.
                    val errorBody = e.response.bodyAsText()
                    networkError(ServerApiException(errorBody, e))
                }
            }
        } catch (e: SerializationException) {
            networkError(ServerContentParsingException(path, e))
        } catch (e: HttpRequestTimeoutException) {
            networkError(NetworkTimeoutException(path, e))
        } catch (e: Exception) {
            // Only this branch yields the exception that gpayAuth retries on. Timeouts, HTTP
            // errors and parsing errors are returned at once.
            if (networkClient.connectivityStatusState == ConnectivityStatusState.NOT_AVAILABLE)
                networkError(NetworkIsNotAvailableException())
            else
                networkError(NetworkException(e))
        }
    }

}
