package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardVerifyRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

/**
 * Payment API data source.
 */
class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    /**
     * Posts the card verification request, waiting and retrying while
     * the network is unavailable, and maps the outcome to a [Response].
     */
    override suspend fun cardVerify(
        request: ApiCardVerifyRequest,
    ): Response<ApiSaleResponse> {
        // The request is encoded here with its own serializer, and no extra headers are sent. An
        // unavailable network is waited on 6 times for 5 seconds each, about 30 seconds in all.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_VERIFY,
            content = json.encodeToString(ApiCardVerifyRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )
        // Errors pass through unchanged, and a successful body is wrapped in Response.Success.
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { Response.Success(it) }
    }
}
