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
 * Sends payment requests through the injected network client, using the injected Json instance to
 * build each request body.
 */
class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {


    /**
     * The request is encoded with its own serializer and posted to CARD_AUTH_TOKEN with no extra
     * headers.
     */
    override suspend fun cardTokenAuth(request: ApiCardSaleTokenRequest): Response<ApiSaleResponse> {
        // Waits 5 seconds between attempts, up to 6 times, while the network is unavailable
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_AUTH_TOKEN,
            content = json.encodeToString(ApiCardSaleTokenRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5L),
            networkUnavailableWaitAttemptsCount = 6
        )
        // Both lambdas return their input, so the caller gets the same error or success value.
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

}
