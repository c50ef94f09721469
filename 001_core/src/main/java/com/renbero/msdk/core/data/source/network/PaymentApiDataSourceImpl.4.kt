package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardSaleRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

@Suppress("UnsafeCallOnNullableType")
internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    // Sends the card authorization request; the network client retries while the network is unavailable.
    override suspend fun cardAuth(request: ApiCardSaleRequest): Response<ApiSaleResponse> {
        // The body is the request encoded as JSON with no extra headers. Waiting for the network
        // allows six waits of five seconds each, so a call can stall for about 30 seconds.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_AUTH,
            content = json.encodeToString(ApiCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )
        // Both lambdas return their input as is, so the client's result passes through unchanged.
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }
}
