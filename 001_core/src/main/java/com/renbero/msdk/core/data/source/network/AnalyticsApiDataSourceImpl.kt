/*
 * Posts analytics error events to the API: the request is serialized to a JSON string with the
 * injected Json instance and sent to the analytics error endpoint, and only success or failure is
 * reported back to the caller.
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
    private val apiEndpoints: ApiEndpoints,
) : AnalyticsApiDataSource {

    override suspend fun error(
        request:ApiErrorEventRequest
    ): Response<Unit> {
        // The decoded ApiErrorEventResponse is discarded by mapIfSuccess, so callers get Unit on
        // success; no extra headers are sent.
        return networkClient.apiPost<ApiErrorEventResponse>(
            path = apiEndpoints.ANALYTICS_ERROR,
            content = json.encodeToString(ApiErrorEventRequest.serializer(), request),
            headers = mapOf(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        ).mapIfError { it
        }.mapIfSuccess { Unit }

    }
}
