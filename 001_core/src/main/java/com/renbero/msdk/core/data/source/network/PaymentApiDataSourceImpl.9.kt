package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardSaleTokenRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration
import kotlinx.serialization.json.Json

/**
 * Payment calls go through the given client, with bodies encoded by the given Json and paths taken
 * from the given endpoints.
 */
internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    /**
     * Sends the card token sale request as a JSON POST, retrying while the network
     * is unavailable, and maps failures to error responses.
     */
    override suspend fun cardTokenSale(request: ApiCardSaleTokenRequest): Response<ApiSaleResponse> {
        // While the network is unavailable this waits 6 attempts of 5 seconds each, about 30
        // seconds in total. The body is encoded with the request's own serializer, and no extra
        // headers are passed.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_SALE_TOKEN,
            content = json.encodeToString(ApiCardSaleTokenRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

}
