package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.isNetworkUnavailableException
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardVerifyRequest
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.networkConfiguration.getResponse
import com.renbero.msdk.core.utils.Duration
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json

class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints,
) : PaymentApiDataSource {

    override suspend fun cardVerify(request: ApiCardVerifyRequest): Response<ApiSaleResponse> {
        val path = apiEndpoints.CARD_VERIFY
        // Encoded once and reused unchanged for every retry.
        val requestContent = json.encodeToString(ApiCardVerifyRequest.serializer(), request)
        val headers = emptyMap<String, String>()

        val networkUnavailableWaitTimeout = Duration.seconds(5)
        val networkUnavailableWaitAttemptsCount = 6

        // The post-increment compares the old value, so attempts 0 through 6 pass: up to 7
        // retries, 8 requests in total and 35 s of pauses at 5 s each.
        var attempt = 0
        var response = networkClient.getResponse(path) {
            networkClient.post<ApiSaleResponse>(path, requestContent, headers)
        }
        // Repeat the request after a pause while the failure is caused by a missing network
        while (response is Response.Error.Network && response.exception.isNetworkUnavailableException() && attempt++ <= networkUnavailableWaitAttemptsCount) {
            delay(networkUnavailableWaitTimeout.millis)
            response = networkClient.getResponse(path) {
                networkClient.post<ApiSaleResponse>(path, requestContent, headers)
            }
        }
        // After the retries run out this may still be the network-unavailable error; other errors
        // are returned without a retry.
        return response
    }

}
