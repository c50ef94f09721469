package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.googlePay.ApiGooglePaySaleRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

// Payment API data source. The Google Pay sale request posts the sale, reads the typed
// answer and retries while the network is unavailable, mapping every failure to a response.
public class PaymentApiDataSourceImpl constructor(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource {

    /**
     * Sends the request body as JSON built with the request's own serializer, with no extra
     * headers.
     */
    override suspend fun gpaySale(request: ApiGooglePaySaleRequest): Response<ApiSaleResponse> {
        // While the network is unavailable, the client may wait 5 seconds per attempt for up to 6
        // attempts, so about 30 seconds in all before giving up.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.GOOGLE_PAY_SALE,
            content = json.encodeToString(ApiGooglePaySaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5L),
            networkUnavailableWaitAttemptsCount = 6,
        )
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

}
