package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.entities.customer.account.ApiAccountRemoveRequest
import com.renbero.msdk.core.data.source.network.entities.customer.account.ApiAccountRemoveResponse
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.utils.Duration

import kotlinx.serialization.json.Json

internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
) : PaymentApiDataSource {

    /**
     * Read once at construction, so later changes to the client's endpoints are not picked up
     * here.
     */
    private val apiEndpoints: ApiEndpoints = networkClient.apiEndpoints

    // Posts the removal request; while the network is unavailable the request is
    // retried every 5 seconds, up to 6 more times.
    override suspend fun accountRemove(request: ApiAccountRemoveRequest): Response<ApiAccountRemoveResponse> {
        // The body is encoded with the injected Json, so its settings shape the request.
        val response = networkClient.apiPost<ApiAccountRemoveResponse>(
            path = apiEndpoints.CUSTOMER_ACCOUNT_REMOVE,
            content = json.encodeToString(ApiAccountRemoveRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )

        // Success is rebuilt around the same value and Error is passed through as is, so callers
        // see the client's result unchanged.
        return when (response) {
            is Response.Success -> Response.Success(response.value)
            is Response.Error -> response
        }
    }

}
