package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiSavedCardSaleRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.networkConfiguration.apiPost
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

/**
 * Network data source that sends the saved-card authorisation request and
 * turns the outcome into a Response, retrying while the network is unavailable.
 */
internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    /**
     * Suspends until the call finishes or the network retries run out. With 6 attempts spaced 5
     * seconds apart, a caller can spend about 30 seconds just waiting while offline. The body is
     * encoded with the request type's own serializer, and no extra headers are sent.
     */
    override suspend fun savedCardAuth(request: ApiSavedCardSaleRequest): Response<ApiSaleResponse> =
        // Waits 5 seconds between retries while the network is unavailable
        networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_AUTH_SAVED,
            content = json.encodeToString(ApiSavedCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        )
            .mapIfError { it }
            .mapIfSuccess { it }
}
