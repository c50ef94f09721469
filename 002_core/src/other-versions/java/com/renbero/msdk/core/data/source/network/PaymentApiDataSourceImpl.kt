package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.clarification.ApiSendClarificationFieldsRequest
import com.renbero.msdk.core.data.source.network.entities.clarification.ApiSendClarificationFieldsResponse
import com.renbero.msdk.core.data.source.network.entities.init.ApiInitRequest
import com.renbero.msdk.core.data.source.network.entities.init.ApiInitResponse
import com.renbero.msdk.core.data.source.network.entities.process.ApiNotificationResponse
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.applePay.ApiApplePayAuthRequest
import com.renbero.msdk.core.data.source.network.entities.sale.applePay.ApiApplePaySaleRequest
import com.renbero.msdk.core.data.source.network.entities.sale.applePay.ApiApplePayVerifyRequest
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardSaleRequest
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardSaleTokenRequest
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardTokenizeRequest
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardVerifyRequest
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiSavedCardSaleRequest
import com.renbero.msdk.core.data.source.network.entities.sale.googlePay.ApiGooglePayAuthRequest
import com.renbero.msdk.core.data.source.network.entities.sale.googlePay.ApiGooglePaySaleRequest
import com.renbero.msdk.core.data.source.network.entities.sale.googlePay.ApiGooglePayVerifyRequest
import com.renbero.msdk.core.data.source.network.entities.status.ApiStatusRequest
import com.renbero.msdk.core.data.source.network.entities.status.ApiStatusResponse
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.apiPost
import com.renbero.msdk.core.network.networkConfiguration.apiPost
import com.renbero.msdk.core.utils.Duration
import kotlinx.serialization.json.Json

/**
 * Payment API data source. The card sale request is posted through the network client,
 * which retries it while the network is unavailable and maps failures to responses.
 *
 * The endpoint path and the Json settings are injected, so request encoding follows whatever Json
 * the caller supplies.
 *
 * Payment API data source.
 *
 * Request bodies are encoded with the injected Json, so its configuration decides their format.
 *
 * Network data source that sends the saved-card authorisation request and
 * turns the outcome into a Response, retrying while the network is unavailable.
 *
 * Sends payment requests through the injected network client, using the injected Json instance to
 * build each request body.
 *
 * Endpoint paths come from apiEndpoints and serialization settings from the injected Json, so this
 * class holds no URLs or encoder configuration of its own.
 *
 * Network source for payment calls. Bodies are encoded with the injected Json and sent to
 * ApiEndpoints paths. Google Pay auth sends no headers and passes a 5-second wait with 6 attempts,
 * about 30 seconds total.
 *
 * Network transport, JSON encoding and endpoint paths all come from the injected dependencies.
 *
 * Network-backed PaymentApiDataSource that keeps no state of its own: paths come from the injected
 * ApiEndpoints and requests go through the injected ApiNetworkClient. Callers learn only success
 * or error, because response bodies are dropped.
 */
internal class PaymentApiDataSourceImpl(
    private val networkClient: ApiNetworkClient,
    private val json: Json,
    private val apiEndpoints: ApiEndpoints
) : PaymentApiDataSource {

    /**
     * Sends the init request as JSON to the INIT endpoint with no extra headers, waiting up to six
     * attempts while the network is unavailable.
     */
    override suspend fun init(request: ApiInitRequest): Response<ApiInitResponse> {
        val url = apiEndpoints.INIT
        // POST with retries while the network is unavailable
        val networkResponse = networkClient.apiPost<ApiInitResponse>(
            path = url,
            content = json.encodeToString(ApiInitRequest.serializer(), request),
            headers = mapOf(),
            networkUnavailableWaitAttemptsCount = 6
        )

        // Success is rewrapped with the same value, and errors pass through unchanged.
        return when (networkResponse) {
            is Response.Success -> Response.Success(networkResponse.value)
            is Response.Error -> networkResponse
        }
    }

    /**
     * Encodes the request with its own serializer and posts it to the card sale endpoint with no
     * extra headers. The call can suspend through up to six 5-second waits (about 30 seconds)
     * before the request completes, so callers must tolerate that delay.
     */
    override suspend fun cardSale(request: ApiCardSaleRequest): Response<ApiSaleResponse> {
        // Waits 5 seconds between up to 6 retries while the network is unavailable
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_SALE,
            content = json.encodeToString(ApiCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        )
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

    /**
     * Card authorization request.
     *
     * Sends the request, retries every 5 seconds while the network is
     * unavailable, and maps failures to network or server errors.
     */
    override suspend fun cardAuth(request: ApiCardSaleRequest): Response<ApiSaleResponse> {
        // The body is encoded with the explicit request serializer and no extra headers are sent.
        // Six attempts with a 5-second wait each allow about 30 seconds (6 × 5 s) for the network
        // to return before failing.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_AUTH,
            content = json.encodeToString(ApiCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        )

        return networkResponse.mapIfError { it }.mapIfSuccess { it }
    }

    /**
     * Posts the card verification request, waiting and retrying while
     * the network is unavailable, and maps the outcome to a [Response].
     */
    override suspend fun cardVerify(
        request: ApiCardVerifyRequest,
    ): Response<ApiSaleResponse> {
        // The request is encoded here with its own serializer, and no extra headers are sent. An
        // unavailable network is waited on 6 times for 5 seconds each, about 30 seconds in all.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_VERIFY,
            content = json.encodeToString(ApiCardVerifyRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )
        // Errors pass through unchanged, and a successful body is wrapped in Response.Success.
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { Response.Success(it) }
    }

    /**
     * Sends the request body encoded with the injected Json and no extra headers. With 6 attempts
     * spaced 5 seconds apart, waiting for the network adds roughly 30 seconds at most before the
     * call gives up.
     */
    override suspend fun cardTokenize(request: ApiCardTokenizeRequest): Response<ApiSaleResponse> {
        // While the network is unavailable, the request is repeated every 5 seconds for a limited number of attempts
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_TOKENIZE,
            content = json.encodeToString(ApiCardTokenizeRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5L),
            networkUnavailableWaitAttemptsCount = 6,
        )
        // An Error is passed back unchanged. This when has no else branch, so it compiles only
        // while Success and Error are the only Response subtypes.
        return when (networkResponse) {
            is Response.Success -> Response.Success(networkResponse.value)
            is Response.Error -> networkResponse
        }
    }

    /**
     * The request is encoded with its own serializer and posted with no extra headers.
     */
    override suspend fun savedCardSale(request: ApiSavedCardSaleRequest): Response<ApiSaleResponse> {
        // the client retries the request while the network is reported as unavailable
        val response = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_SALE_SAVED,
            content = json.encodeToString(ApiSavedCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )

        // Success is rebuilt around the same value and errors are returned as they are, so callers
        // always get the client's outcome unchanged.
        return when (response) {
            is Response.Success -> Response.Success(response.value)
            is Response.Error -> response
        }
    }

    /**
     * Suspends until the call finishes or the network retries run out. With 6 attempts spaced 5
     * seconds apart, a caller can spend about 30 seconds just waiting while offline. The body is
     * encoded with the request type's own serializer, and no extra headers are sent.
     */
    override suspend fun savedCardAuth(request: ApiSavedCardSaleRequest): Response<ApiSaleResponse> =
        // Waits 5 seconds between retries while the network is unavailable
        networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_AUTH_SAVED,
            content = json.encodeToString(ApiSavedCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        )
            .mapIfError { it }
            .mapIfSuccess { it }

    /**
     * Sends the request as a JSON body built with its own serializer and no extra headers.
     */
    override suspend fun cardTokenSale(request: ApiCardSaleTokenRequest): Response<ApiSaleResponse> {
        // Retries while the network is unavailable: up to 6 extra attempts, 5 seconds apart
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_SALE_TOKEN,
            content = json.encodeToString(ApiCardSaleTokenRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        )
        // The error mapping returns its input unchanged, so failures reach the caller as they
        // came, while successes are wrapped in Response.Success.
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { Response.Success(it) }
    }

    /**
     * The request is encoded with its own serializer and posted to CARD_AUTH_TOKEN with no extra
     * headers.
     */
    override suspend fun cardTokenAuth(request: ApiCardSaleTokenRequest): Response<ApiSaleResponse> {
        // Waits 5 seconds between attempts, up to 6 times, while the network is unavailable
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_AUTH_TOKEN,
            content = json.encodeToString(ApiCardSaleTokenRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5L),
            networkUnavailableWaitAttemptsCount = 6
        )
        // Both lambdas return their input, so the caller gets the same error or success value.
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

    /**
     * Posts the status request, retrying while the network is unavailable,
     * and maps failures into error responses.
     */
    override suspend fun status(request: ApiStatusRequest): Response<ApiStatusResponse> {
        // Waits for the network up to six times at five seconds each, about 30 seconds in all,
        // before the request fails. The request is sent with no extra headers.
        val networkResponse = networkClient.apiPost<ApiStatusResponse>(
            path = apiEndpoints.STATUS,
            content = json.encodeToString(ApiStatusRequest.serializer(), request),
            headers = mapOf(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6
        )
        // The error lambda returns its input unchanged; only success values are wrapped again in
        // Response.Success.
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { Response.Success(it) }
    }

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

    /**
     * With 6 attempts and a 5 second wait, an unavailable network can hold this call for about 30
     * seconds before it returns; no extra headers are sent.
     */
    override suspend fun gpaySale(request: ApiGooglePaySaleRequest): Response<ApiSaleResponse> {
        // Posts the request as a JSON string; while the network is unavailable the call
        // is retried after a 5 second wait, up to the given attempts count.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.GOOGLE_PAY_SALE,
            content = json.encodeToString(ApiGooglePaySaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )
        // Both branches are passed on unchanged.
        return networkResponse.mapIfError { it }.mapIfSuccess { it }
    }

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

    // Posts the verification request; the client retries while the network is unavailable
    // and maps every failure to a Response error.
    override suspend fun gpayVerify(request: ApiGooglePayVerifyRequest): Response<ApiSaleResponse> {
        // Waits up to six times, 5 seconds each, about 30 seconds in all, for the network before
        // failing. The body is encoded with the explicit request serializer, and no extra headers
        // are sent.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.GOOGLE_PAY_VERIFY,
            content = json.encodeToString(ApiGooglePayVerifyRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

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

    /**
     * Performs the Apple Pay authorisation request, retrying while the network is
     * unavailable, and maps the outcome to a response.
     */
    override suspend fun applePayAuth(request: ApiApplePayAuthRequest): Response<ApiSaleResponse>
    {
        val path = apiEndpoints.APPLE_PAY_AUTH

        // The body is encoded with the request's own serializer and no extra headers are sent.
        // With 6 attempts and a 5-second wait each, waiting for the network can take about 30
        // seconds.
        val response = networkClient.apiPost<ApiSaleResponse>(
            path = path,
            content = json.encodeToString(ApiApplePayAuthRequest.serializer(), request),
            headers = mapOf(),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        )

        // A success is rewrapped in a new Response.Success with the same value, and an error is
        // returned unchanged.
        return when (response)
        {
            is Response.Success -> Response.Success(response.value)
            is Response.Error -> response
        }
    }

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

    // Posts the notification form; while the network is unavailable the request is
    // repeated after a wait, then the result is mapped to a Unit response.
    override suspend fun processNotification(): Response<Unit> =
        networkClient.apiSubmitForm<ApiNotificationResponse>(
            path = apiEndpoints.PROCESS_NOTIFICATION,
            params = mapOf("timeout" to "true"),
            networkUnavailableWaitTimeout = Duration.seconds(5),
            networkUnavailableWaitAttemptsCount = 6,
        ).mapIfError { it }.mapIfSuccess { Unit }
}
