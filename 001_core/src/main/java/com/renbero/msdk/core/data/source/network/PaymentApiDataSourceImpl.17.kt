package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.isNetworkUnavailableException
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.applePay.ApiApplePayAuthRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.networkConfiguration.getResponse
import com.renbero.msdk.core.utils.Duration

import io.ktor.client.call.body

import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json

class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource {

    /*
     * Sends the Apple Pay authorisation request, retrying while the network
     * is unavailable, and maps the outcome to a Response.
     */
    override suspend fun applePayAuth(request: ApiApplePayAuthRequest): Response<ApiSaleResponse> {
        val endpoint = apiEndpoints.APPLE_PAY_AUTH
        // Encoded once, so every retry sends the same body.
        val requestContent = json.encodeToString(ApiApplePayAuthRequest.serializer(), request)
        val headers = emptyMap<String, String>()
        val networkUnavailableWaitTimeout = Duration.seconds(5L)
        val networkUnavailableWaitAttemptsCount = 6

        var response = networkClient.getResponse(endpoint) {
            networkClient.post(endpoint, requestContent, headers).body<ApiSaleResponse>()
        }
        var previousNetworkUnavailableWaitAttemptsCount = 0

        // The counter is post-incremented and comes last in the condition, so only
        // network-unavailable failures count. Old values 0 through 6 pass, allowing up to seven
        // retries: eight requests and up to 35 seconds of waiting.
        while (
            response is Response.Error.Network &&
            response.exception.isNetworkUnavailableException() &&
            previousNetworkUnavailableWaitAttemptsCount++ <= networkUnavailableWaitAttemptsCount
        ) {
            delay(networkUnavailableWaitTimeout.millis)
            response = networkClient.getResponse(endpoint) {
                networkClient.post(endpoint, requestContent, headers).body<ApiSaleResponse>()
            }
        }

        // Any other error, or a network-unavailable error after the last retry, is returned
        // unchanged.
        return when (response) {
            is Response.Success -> Response.Success(response.value)
            is Response.Error -> response
        }
    }
}
