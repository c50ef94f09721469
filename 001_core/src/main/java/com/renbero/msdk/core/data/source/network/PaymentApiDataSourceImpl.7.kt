package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiSavedCardSaleRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration
import kotlinx.serialization.json.Json

/**
 * Requests are encoded with the injected Json instance, so the caller controls serializer
 * settings. Network waits are 5 s over 6 attempts, which comes to 30 s if every attempt waits the
 * full timeout.
 */
internal class PaymentApiDataSourceImpl constructor(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    /**
     * Do a POST request for the saved-card sale, retrying while the network is unavailable
     */
    override suspend fun savedCardSale(request: ApiSavedCardSaleRequest): Response<ApiSaleResponse> =
        networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_SALE_SAVED,
            content = json.encodeToString(ApiSavedCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )
}
