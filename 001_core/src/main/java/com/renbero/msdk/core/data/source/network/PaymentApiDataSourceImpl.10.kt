package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardSaleTokenRequest
import com.renbero.msdk.core.network.ApiNetworkClient

import kotlinx.serialization.json.Json

/**
 * Sends payment requests through the injected client, encoding them with the injected Json so its
 * settings apply to every request.
 */
internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource {

    /**
     * Posts the card token authorization request; the network client retries while the
     * network is unavailable and maps failures to a Response error.
     */
    override suspend fun cardTokenAuth(request: ApiCardSaleTokenRequest): Response<ApiSaleResponse> {
        // The body is encoded with the explicit ApiCardSaleTokenRequest serializer, and the reply
        // is decoded as ApiSaleResponse.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_AUTH_TOKEN,
            content = json.encodeToString(ApiCardSaleTokenRequest.serializer(), request)
        )
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }
}
