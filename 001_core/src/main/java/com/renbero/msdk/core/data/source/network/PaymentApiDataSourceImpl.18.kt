package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.applePay.ApiApplePayVerifyRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

class PaymentApiDataSourceImpl internal constructor(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource {

    /**
     * Posts the Apple Pay verification request; the client retries while the
     * network is unavailable and turns failures into error responses.
     */
    override suspend fun applePayVerify(request: ApiApplePayVerifyRequest): Response<ApiSaleResponse> {
        // The body is encoded with the injected Json instance, and this call passes no extra
        // headers.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.APPLE_PAY_VERIFY,
            content = json.encodeToString(ApiApplePayVerifyRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = defaultNetworkUnavailableWaitTimeout,
            networkUnavailableWaitAttemptsCount = defaultNetworkUnavailableWaitAttemptsCount
        )
        // Both mappings return their input unchanged, so the client's success or error response is
        // passed through as is.
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

    companion object {
        /**
         * If each attempt waits the full timeout, six attempts of 5 seconds wait up to 30 seconds
         * for the network.
         */
        val defaultNetworkUnavailableWaitTimeout: Duration = Duration.seconds(5L)
        const val defaultNetworkUnavailableWaitAttemptsCount: Int = 6
    }
}
