package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.applePay.ApiApplePayAuthRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource
{
    /**
     * Performs the Apple Pay authorisation request, retrying while the network is
     * unavailable, and maps the outcome to a response.
     */
    override suspend fun applePayAuth(request: ApiApplePayAuthRequest): Response<ApiSaleResponse>
    {
        val path = apiEndpoints.APPLE_PAY_AUTH

        // The body is encoded with the request's own serializer and no extra headers are sent.
        // With 6 attempts and a 5-second wait each, waiting for the network can take about 30
        // seconds.
        val response = networkClient.apiPost<ApiSaleResponse>(
            path = path,
            content = json.encodeToString(ApiApplePayAuthRequest.serializer(), request),
            headers = mapOf(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )

        // A success is rewrapped in a new Response.Success with the same value, and an error is
        // returned unchanged.
        return when (response)
        {
            is Response.Success -> Response.Success(response.value)
            is Response.Error -> response
        }
    }
}
