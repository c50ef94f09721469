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
 * Network transport, JSON encoding and endpoint paths all come from the injected dependencies.
 */
class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    // Posts the verification request; the client retries while the network is unavailable
    // and maps every failure to a Response error.
    override suspend fun gpayVerify(request: ApiGooglePayVerifyRequest): Response<ApiSaleResponse> {
        // Waits up to six times, 5 seconds each, about 30 seconds in all, for the network before
        // failing. The body is encoded with the explicit request serializer, and no extra headers
        // are sent.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.GOOGLE_PAY_VERIFY,
            content = json.encodeToString(ApiGooglePayVerifyRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }
}
