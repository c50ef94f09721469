package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardSaleRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration
import kotlinx.serialization.json.Json

internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {
    /**
     * With a 5-second wait and 6 attempts, an offline device can hold this call for about 30
     * seconds of waiting before an error comes back.
     */
    override suspend fun cardSale(request: ApiCardSaleRequest): Response<ApiSaleResponse> {
        // Posts the card sale and, while the network is unavailable, waits and retries.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_SALE,
            content = json.encodeToString(ApiCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5L),
            networkUnavailableWaitAttemptsCount = 6,
        )
        return when (networkResponse) {
            is Response.Success -> {
                val saleResponse: ApiSaleResponse = networkResponse.value
                Response.Success(saleResponse)
            }
            is Response.Error -> {
                // The error already has the declared return type, so it passes through unchanged
                // and keeps its original details.
                networkResponse
            }
        }
    }
}
