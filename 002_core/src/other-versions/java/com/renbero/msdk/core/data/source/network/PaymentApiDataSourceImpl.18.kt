package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.process.ApiNotificationResponse
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration

/**
 * Network-backed PaymentApiDataSource that keeps no state of its own: paths come from the injected
 * ApiEndpoints and requests go through the injected ApiNetworkClient. Callers learn only success
 * or error, because response bodies are dropped.
 */
internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {
    // Posts the notification form; while the network is unavailable the request is
    // repeated after a wait, then the result is mapped to a Unit response.
    override suspend fun processNotification(): Response<Unit> =
        networkClient.apiSubmitForm<ApiNotificationResponse>(
            path = apiEndpoints.PROCESS_NOTIFICATION,
            params = mapOf("timeout" to "true"),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        ).mapIfError { it }.mapIfSuccess { Unit }
}
