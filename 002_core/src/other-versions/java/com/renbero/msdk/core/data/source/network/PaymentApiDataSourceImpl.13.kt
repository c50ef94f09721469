package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.googlePay.ApiGooglePayAuthRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

/**
 * Network source for payment calls. Bodies are encoded with the injected Json and sent to
 * ApiEndpoints paths. Google Pay auth sends no headers and passes a 5-second wait with 6 attempts,
 * about 30 seconds total.
 */
internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource {
    /**
     * Posts the Google Pay authorisation request, waiting and retrying
     * while the network is unavailable.
     */
    override suspend fun gpayAuth(
        request: ApiGooglePayAuthRequest
    ): Response<ApiSaleResponse> = networkClient.apiPost<ApiSaleResponse>(
        path = apiEndpoints.GOOGLE_PAY_AUTH,
        content = json.encodeToString(ApiGooglePayAuthRequest.serializer(), request),
        headers = emptyMap(),
        networkUnavailableWaitTimeout = Duration.seconds(5),
        networkUnavailableWaitAttemptsCount = 6
    )
}
