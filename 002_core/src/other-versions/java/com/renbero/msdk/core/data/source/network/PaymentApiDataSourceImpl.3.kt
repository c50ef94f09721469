package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardSaleRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration
import kotlinx.serialization.json.Json

/**
 * The endpoint path and the Json settings are injected, so request encoding follows whatever Json
 * the caller supplies.
 */
class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    /**
     * Card authorization request.
     *
     * Sends the request, retries every 5 seconds while the network is
     * unavailable, and maps failures to network or server errors.
     */
    override suspend fun cardAuth(request: ApiCardSaleRequest): Response<ApiSaleResponse> {
        // The body is encoded with the explicit request serializer and no extra headers are sent.
        // Six attempts with a 5-second wait each allow about 30 seconds (6 × 5 s) for the network
        // to return before failing.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_AUTH,
            content = json.encodeToString(ApiCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        )

        return networkResponse.mapIfError { it }.mapIfSuccess { it }
    }
}
