package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.entities.process.ApiNotificationResponse
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration

internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource {

    /**
     * Callers learn only success or failure: the parsed notification body is dropped, and an error
     * response is passed through unchanged.
     */
    override suspend fun processNotification(): Response<Unit> {
        // Submits the notification form, waiting and retrying while the network is unavailable
        return networkClient.apiSubmitForm<ApiNotificationResponse>(
            path = apiEndpoints.PROCESS_NOTIFICATION,
            params = mapOf("timeout" to "true"),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = PROCESS_NOTIFICATION_RETRIES
        ).let { response ->
            when (response) {
                is Response.Success -> Response.Success(Unit)
                is Response.Error -> response
            }
        }
    }

    private companion object {
        /**
         * Six attempts paired with the five-second wait passed below allow roughly 30 seconds of
         * network unavailability before giving up.
         */
        const val PROCESS_NOTIFICATION_RETRIES = 6
    }
}
