package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardSaleTokenRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource {
    /**
     * Sends the request as a JSON body built with its own serializer and no extra headers.
     */
    override suspend fun cardTokenSale(request: ApiCardSaleTokenRequest): Response<ApiSaleResponse> {
        // Retries while the network is unavailable: up to 6 extra attempts, 5 seconds apart
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_SALE_TOKEN,
            content = json.encodeToString(ApiCardSaleTokenRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        )
        // The error mapping returns its input unchanged, so failures reach the caller as they
        // came, while successes are wrapped in Response.Success.
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { Response.Success(it) }
    }
}
