package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.applePay.ApiApplePayVerifyRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.networkConfiguration.apiPost
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource {

    /**
     * Posts the Apple Pay verification request as JSON. While the network is unavailable
     * the call is retried up to 6 times, waiting 5 seconds between attempts.
     */
    override suspend fun applePayVerify(request: ApiApplePayVerifyRequest): Response<ApiSaleResponse> {
        // With 6 attempts at 5 seconds each, a caller may wait about 30 seconds while offline. No
        // extra headers are sent, and the injected Json encodes the body.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.APPLE_PAY_VERIFY,
            content = json.encodeToString(ApiApplePayVerifyRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        )
        // Errors and successful values both pass through unchanged, so callers get the same
        // Response type either way.
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }
}
