package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.applePay.ApiApplePaySaleRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.networkConfiguration.apiPost
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    /**
     * Posts the Apple Pay sale request as JSON. While the network is unavailable the
     * request is repeated after a pause, and every outcome is mapped to a Response.
     */
    override suspend fun applePaySale(
        request: ApiApplePaySaleRequest,
    ): Response<ApiSaleResponse> {
        val url = apiEndpoints.APPLE_PAY_SALE
        // The injected Json instance does the encoding, so its configured settings decide the body
        // format.
        val content = json.encodeToString(ApiApplePaySaleRequest.serializer(), request)
        val headers: Map<String, String> = emptyMap()
        // With the attempt count below, this sets how long the call waits for the network: 6
        // attempts of 5 seconds each allow roughly 30 seconds in total.
        val networkUnavailableWaitTimeout: Duration = Duration.seconds(5)
        val networkUnavailableWaitAttemptsCount: Int = 6

        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = url,
            content = content,
            headers = headers,
            networkUnavailableWaitTimeout = networkUnavailableWaitTimeout,
            networkUnavailableWaitAttemptsCount = networkUnavailableWaitAttemptsCount,
        )

        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

}
