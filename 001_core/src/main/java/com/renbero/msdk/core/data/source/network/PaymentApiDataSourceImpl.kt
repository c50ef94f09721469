package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.entities.init.ApiInitRequest
import com.renbero.msdk.core.data.source.network.entities.init.ApiInitResponse
import com.renbero.msdk.core.network.ApiNetworkClient
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Holds no state of its own; the endpoints, serializer and transport all come from the
 * constructor.
 */
internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
): PaymentApiDataSource {
    
	// Posts the init payload; the network client maps HTTP and transport failures to
	// network errors and retries while the network is unavailable.
	override suspend fun init(request: ApiInitRequest): Response<ApiInitResponse> {
		val url = apiEndpoints.INIT
		// The injected Json instance's settings decide the body's field names and whether default
		// values are sent.
		val requestBody = json.encodeToString(request)
		return networkClient.apiPost<ApiInitResponse>(url, requestBody)
	}
	
}
