package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.clarification.ApiSendClarificationFieldsRequest
import com.renbero.msdk.core.data.source.network.entities.clarification.ApiSendClarificationFieldsResponse
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.networkConfiguration.apiPost
import kotlinx.serialization.json.Json

class PaymentApiDataSourceImpl(
        private val networkClient: ApiNetworkClient, private val json: Json,
        private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource{

    // Posts the clarification fields; apiPost retries while the network is unavailable
    // and maps every failure to an error response.
    override suspend fun sendClarificationFields(request: ApiSendClarificationFieldsRequest): Response<ApiSendClarificationFieldsResponse> {
        // The body is encoded with the injected Json instance, so its configuration decides the
        // JSON sent to apiEndpoints.CLARIFICATION.
        val networkResponse = networkClient.apiPost<ApiSendClarificationFieldsResponse>(
                path = apiEndpoints.CLARIFICATION,
                content = json.encodeToString(ApiSendClarificationFieldsRequest.serializer(), request)
        )
        // Both mappings return their value unchanged, so the caller gets the same success or error
        // that apiPost produced.
        return networkResponse.mapIfError { it }.mapIfSuccess { it }
    }

}
