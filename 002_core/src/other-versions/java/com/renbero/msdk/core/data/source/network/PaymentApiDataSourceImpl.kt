package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.entities.init.ApiInitRequest
import com.renbero.msdk.core.data.source.network.entities.init.ApiInitResponse
import com.renbero.msdk.core.network.ApiNetworkClient
import kotlinx.serialization.json.Json

class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource {

    /**
     * Sends the init request as JSON to the INIT endpoint with no extra headers, waiting up to six
     * attempts while the network is unavailable.
     */
    override suspend fun init(request: ApiInitRequest): Response<ApiInitResponse> {
        val url = apiEndpoints.INIT
        // POST with retries while the network is unavailable
        val networkResponse = networkClient.apiPost<ApiInitResponse>(
            path = url,
            content = json.encodeToString(ApiInitRequest.serializer(), request),
            headers = mapOf(),
            networkUnavailableWaitAttemptsCount = 6
        )

        // Success is rewrapped with the same value, and errors pass through unchanged.
        return when (networkResponse) {
            is Response.Success -> Response.Success(networkResponse.value)
            is Response.Error -> networkResponse
        }
    }
}
