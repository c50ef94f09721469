package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.googlePay.ApiGooglePayVerifyRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.networkConfiguration.apiPost
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

/**
 * Payment API data source implementation. The Google Pay verification request
 * is retried while the network is unavailable, and transport errors are mapped
 * to response errors.
 */
internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource {

    /**
     * The request body is encoded with the request type's own serializer and sent with no extra
     * headers.
     */
    override suspend fun gpayVerify(
        request: ApiGooglePayVerifyRequest
    ): Response<ApiSaleResponse> {
        // While the network is unavailable, the post waits up to six times for five seconds each,
        // so about 30 seconds in all, before it gives up.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.GOOGLE_PAY_VERIFY,
            content = json.encodeToString(ApiGooglePayVerifyRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        )
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }
}
