package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardSaleRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.networkConfiguration.apiPost
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

/**
 * Payment API data source. The card sale request is posted through the network client,
 * which retries it while the network is unavailable and maps failures to responses.
 */
internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    /**
     * Encodes the request with its own serializer and posts it to the card sale endpoint with no
     * extra headers. The call can suspend through up to six 5-second waits (about 30 seconds)
     * before the request completes, so callers must tolerate that delay.
     */
    override suspend fun cardSale(request: ApiCardSaleRequest): Response<ApiSaleResponse> {
        // Waits 5 seconds between up to 6 retries while the network is unavailable
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_SALE,
            content = json.encodeToString(ApiCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        )
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }
}
