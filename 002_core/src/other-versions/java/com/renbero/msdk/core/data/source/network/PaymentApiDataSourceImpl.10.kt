package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.status.ApiStatusRequest
import com.renbero.msdk.core.data.source.network.entities.status.ApiStatusResponse
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource {
    /**
     * Posts the status request, retrying while the network is unavailable,
     * and maps failures into error responses.
     */
    override suspend fun status(request: ApiStatusRequest): Response<ApiStatusResponse> {
        // Waits for the network up to six times at five seconds each, about 30 seconds in all,
        // before the request fails. The request is sent with no extra headers.
        val networkResponse = networkClient.apiPost<ApiStatusResponse>(
            path = apiEndpoints.STATUS,
            content = json.encodeToString(ApiStatusRequest.serializer(), request),
            headers = mapOf(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        )
        // The error lambda returns its input unchanged; only success values are wrapped again in
        // Response.Success.
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { Response.Success(it) }
    }
}
