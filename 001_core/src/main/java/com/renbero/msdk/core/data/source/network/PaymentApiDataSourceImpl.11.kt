package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.isNetworkUnavailableException
import com.renbero.msdk.core.data.source.network.entities.status.ApiStatusRequest
import com.renbero.msdk.core.data.source.network.entities.status.ApiStatusResponse
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.networkConfiguration.getResponse
import com.renbero.msdk.core.utils.Duration

import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json

internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    override suspend fun status(request: ApiStatusRequest): Response<ApiStatusResponse> {
        val path = apiEndpoints.STATUS
        // The body is encoded once and reused for every retry.
        val content = json.encodeToString(ApiStatusRequest.serializer(), request)
        val headers = emptyMap<String, String>()
        val waitTimeout = Duration.seconds(5)
        val waitAttemptsCount = 6

        var response = getStatusResponse(path, content, headers)
        // The post-increment check admits attempts 0 through 6, so at most 7 retries follow the
        // first request: 8 requests and up to 35 seconds of waiting. A success or any other error
        // ends the loop at once, and the last response is returned as is.
        var attempts = 0

        // Repeat the request while the network is unavailable, waiting between attempts
        while (response is Response.Error.Network && response.exception.isNetworkUnavailableException() && attempts++ <= waitAttemptsCount) {
            delay(waitTimeout.millis)
            response = getStatusResponse(path, content, headers)
        }

        return response
    }

    private suspend fun getStatusResponse(
        path: String,
        content: String,
        headers: Map<String, String>,
    ): Response<ApiStatusResponse> = networkClient.getResponse(path) {
        networkClient.post<ApiStatusResponse>(path, content, headers)
    }
}
