package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiSavedCardSaleRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

/**
 * Request bodies are encoded with the injected Json, so its configuration decides their format.
 */
internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    /**
     * The request is encoded with its own serializer and posted with no extra headers.
     */
    override suspend fun savedCardSale(request: ApiSavedCardSaleRequest): Response<ApiSaleResponse> {
        // the client retries the request while the network is reported as unavailable
        val response = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_SALE_SAVED,
            content = json.encodeToString(ApiSavedCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )

        // Success is rebuilt around the same value and errors are returned as they are, so callers
        // always get the client's outcome unchanged.
        return when (response) {
            is Response.Success -> Response.Success(response.value)
            is Response.Error -> response
        }
    }

}
