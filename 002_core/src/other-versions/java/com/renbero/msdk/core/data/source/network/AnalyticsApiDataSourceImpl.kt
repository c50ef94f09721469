/*
 * Reports an error analytics event: the request is serialized to JSON with the injected Json
 * instance, posted to the analytics error path from ApiEndpoints through ApiNetworkClient, and the
 * typed reply is reduced to a plain success or failure result.
 */
package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.analytics.error.ApiErrorEventRequest
import com.renbero.msdk.core.data.source.network.entities.analytics.error.ApiErrorEventResponse
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration
import kotlinx.serialization.json.Json

internal class AnalyticsApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
) : AnalyticsApiDataSource {

    /**
     * Headers are sent empty, and the response is decoded as ApiErrorEventResponse before being
     * reduced.
     */
    override suspend fun error(request: ApiErrorEventRequest): Response<Unit> {
        // Retries while the network is unavailable: up to 6 attempts, 5 seconds apart
        val networkResponse = networkClient.apiPost<ApiErrorEventResponse>(
            path = apiEndpoints.ANALYTICS_ERROR,
            content = json.encodeToString(ApiErrorEventRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        )
        // The error mapping returns its input as is, while the success mapping drops the decoded
        // body, so callers get Unit on success.
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { Unit }
    }
}
