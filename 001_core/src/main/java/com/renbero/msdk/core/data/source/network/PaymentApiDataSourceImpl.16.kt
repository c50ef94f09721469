package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.applePay.ApiApplePaySaleRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration
import kotlinx.serialization.json.Json

/**
 * Sends payment requests through the shared network client, taking paths from the injected
 * ApiEndpoints.
 */
class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

        /**
         * The body is encoded with the injected Json instance and the request's own serializer, so
         * encoding settings come from the caller; the call adds no extra headers.
         */
        override suspend fun applePaySale(request: ApiApplePaySaleRequest): Response<ApiSaleResponse> {
            // POST with retries while the network is unavailable: wait 5 seconds between up to 6 extra attempts
            val networkResponse = networkClient.apiPost<ApiSaleResponse>(
                path = apiEndpoints.APPLE_PAY_SALE,
                content = json.encodeToString(ApiApplePaySaleRequest.serializer(), request),
                headers = emptyMap(),
                networkUnavailableWaitTimeout = Duration.seconds(5),
                networkUnavailableWaitAttemptsCount = 6
            )
            return networkResponse
                .mapIfError { it }
                .mapIfSuccess { it }
        }
}
