package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.googlePay.ApiGooglePaySaleRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.apiPost
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

/**
 * Endpoint paths come from apiEndpoints and serialization settings from the injected Json, so this
 * class holds no URLs or encoder configuration of its own.
 */
class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    /**
     * With 6 attempts and a 5 second wait, an unavailable network can hold this call for about 30
     * seconds before it returns; no extra headers are sent.
     */
    override suspend fun gpaySale(request: ApiGooglePaySaleRequest): Response<ApiSaleResponse> {
        // Posts the request as a JSON string; while the network is unavailable the call
        // is retried after a 5 second wait, up to the given attempts count.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.GOOGLE_PAY_SALE,
            content = json.encodeToString(ApiGooglePaySaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )
        // Both branches are passed on unchanged.
        return networkResponse.mapIfError { it }.mapIfSuccess { it }
    }

}
