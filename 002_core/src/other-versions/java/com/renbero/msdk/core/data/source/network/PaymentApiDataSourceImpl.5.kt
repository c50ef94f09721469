package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardTokenizeRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.networkConfiguration.apiPost
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    /**
     * Sends the request body encoded with the injected Json and no extra headers. With 6 attempts
     * spaced 5 seconds apart, waiting for the network adds roughly 30 seconds at most before the
     * call gives up.
     */
    override suspend fun cardTokenize(request: ApiCardTokenizeRequest): Response<ApiSaleResponse> {
        // While the network is unavailable, the request is repeated every 5 seconds for a limited number of attempts
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_TOKENIZE,
            content = json.encodeToString(ApiCardTokenizeRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5L),
            networkUnavailableWaitAttemptsCount = 6,
        )
        // An Error is passed back unchanged. This when has no else branch, so it compiles only
        // while Success and Error are the only Response subtypes.
        return when (networkResponse) {
            is Response.Success -> Response.Success(networkResponse.value)
            is Response.Error -> networkResponse
        }
    }

}
