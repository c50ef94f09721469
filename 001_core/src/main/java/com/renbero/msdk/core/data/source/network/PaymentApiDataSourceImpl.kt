/*
 * Sends the SDK's payment, card, wallet, status and clarification calls to the server and returns
 * each result as a Response: either the decoded body or a network error. Each method encodes its
 * request with the shared Json instance and posts it to a path from ApiEndpoints through
 * ApiNetworkClient. Twelve methods hand the work to apiPost, and most of those pass the
 * companion's wait values. Seven others run their own loop: send once, then pause and resend while
 * the result is a Response.Error.Network whose exception counts as network-unavailable. Some of
 * these build the POST by hand and sort Ktor failures by HTTP status, decoding, timeout and
 * connectivity state. All fields are vals set at construction, and no other state is kept between
 * calls.
 */
package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.NetworkException
import com.renbero.msdk.core.base.exceptions.NetworkIsNotAvailableException
import com.renbero.msdk.core.base.exceptions.NetworkTimeoutException
import com.renbero.msdk.core.base.exceptions.ServerApiException
import com.renbero.msdk.core.base.exceptions.ServerContentParsingException
import com.renbero.msdk.core.base.exceptions.ServerMethodNotFoundException
import com.renbero.msdk.core.base.exceptions.ServerUnauthorizedException
import com.renbero.msdk.core.base.exceptions.isNetworkUnavailableException
import com.renbero.msdk.core.base.mapIfError
import com.renbero.msdk.core.base.mapIfSuccess
import com.renbero.msdk.core.data.source.network.entities.clarification.ApiSendClarificationFieldsRequest
import com.renbero.msdk.core.data.source.network.entities.clarification.ApiSendClarificationFieldsResponse
import com.renbero.msdk.core.data.source.network.entities.customer.account.ApiAccountRemoveRequest
import com.renbero.msdk.core.data.source.network.entities.customer.account.ApiAccountRemoveResponse
import com.renbero.msdk.core.data.source.network.entities.init.ApiInitRequest
import com.renbero.msdk.core.data.source.network.entities.init.ApiInitResponse
import com.renbero.msdk.core.data.source.network.entities.process.ApiNotificationResponse
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.data.source.network.entities.sale.applePay.ApiApplePayAuthRequest
import com.renbero.msdk.core.data.source.network.entities.sale.applePay.ApiApplePaySaleRequest
import com.renbero.msdk.core.data.source.network.entities.sale.applePay.ApiApplePayVerifyRequest
import com.renbero.msdk.core.data.source.network.entities.sale.card.ApiCardPayoutRequest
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
import com.renbero.msdk.core.network.ConnectivityStatusState
import com.renbero.msdk.core.network.networkConfiguration.getResponse
import com.renbero.msdk.core.network.networkError
import com.renbero.msdk.core.utils.Duration
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import kotlin.text.Charsets
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The networkClient supplies apiPost, apiSubmitForm and post, plus the raw httpClient and apiHost
 * that the hand-built requests use. The json instance turns each request object into the JSON text
 * that becomes the request body.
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
        val requestBody = json.encodeToString(request)
        // No wait timeout or attempt count is passed, so retrying here is whatever apiPost does
        // when they are left out. The type argument is the success value type of the returned
        // Response.
        return networkClient.apiPost<ApiInitResponse>(url, requestBody)
    }

    // Posts the removal request; while the network is unavailable the request is
    // retried every 5 seconds, up to 6 more times.
    override suspend fun accountRemove(request: ApiAccountRemoveRequest): Response<ApiAccountRemoveResponse> {
        // Passes the companion defaults, a 5-second wait and an attempt count of 6.
        val response = networkClient.apiPost<ApiAccountRemoveResponse>(
            path = apiEndpoints.CUSTOMER_ACCOUNT_REMOVE,
            content = json.encodeToString(ApiAccountRemoveRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = defaultNetworkUnavailableWaitTimeout,
            networkUnavailableWaitAttemptsCount = defaultNetworkUnavailableWaitAttemptsCount,
        )

        // Success is rebuilt around the same value and any error is returned as it is, so the
        // caller gets the same outcome apiPost produced.
        return when (response) {
            is Response.Success -> Response.Success(response.value)
            is Response.Error -> response
        }
    }

    override suspend fun cardSale(request: ApiCardSaleRequest): Response<ApiSaleResponse> {
        // Posts the card sale and, while the network is unavailable, waits and retries.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_SALE,
            content = json.encodeToString(ApiCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = defaultNetworkUnavailableWaitTimeout,
            networkUnavailableWaitAttemptsCount = defaultNetworkUnavailableWaitAttemptsCount,
        )
        // Same pass-through as accountRemove: only the Success wrapper is recreated.
        return when (networkResponse) {
            is Response.Success -> {
                Response.Success(networkResponse.value)
            }
            is Response.Error -> {
                networkResponse
            }
        }
    }

    // Sends the card authorization request; the network client retries while the network is unavailable.
    override suspend fun cardAuth(request: ApiCardSaleRequest): Response<ApiSaleResponse> {
        // Uses the same request type and serializer as cardSale. Only the endpoint differs,
        // CARD_AUTH instead of CARD_SALE.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_AUTH,
            content = json.encodeToString(ApiCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = defaultNetworkUnavailableWaitTimeout,
            networkUnavailableWaitAttemptsCount = defaultNetworkUnavailableWaitAttemptsCount,
        )
        // Both lambdas return their argument, so no value is changed on either branch.
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

    /**
     * Runs its own retry loop instead of apiPost, with the same wait and count written locally.
     */
    override suspend fun cardVerify(request: ApiCardVerifyRequest): Response<ApiSaleResponse> {
        val path = apiEndpoints.CARD_VERIFY
        val requestContent = json.encodeToString(ApiCardVerifyRequest.serializer(), request)
        val headers = emptyMap<String, String>()

        // These locals equal the companion defaults but are not tied to them, so changing the
        // companion leaves this method unchanged.
        val networkUnavailableWaitTimeout = Duration.seconds(5)
        val networkUnavailableWaitAttemptsCount = 6

        // Counts retries. The test attempt++ <= 6 passes for attempt values 0 through 6, so up to
        // seven retries follow the first request: eight requests and seven 5-second pauses in all.
        // Because && short-circuits, the counter moves only when the response is a
        // network-unavailable error.
        var attempt = 0
        // getResponse receives the endpoint and a block doing the POST. The same block is run
        // again on each retry, so every attempt sends identical content.
        var response = networkClient.getResponse(path) {
            networkClient.post<ApiSaleResponse>(path, requestContent, headers)
        }
        // Repeat the request after a pause while the failure is caused by a missing network
        while (response is Response.Error.Network && response.exception.isNetworkUnavailableException() && attempt++ <= networkUnavailableWaitAttemptsCount) {
            // Suspends without blocking a thread, so cancelling the caller's coroutine also ends
            // the wait.
            delay(networkUnavailableWaitTimeout.millis)
            response = networkClient.getResponse(path) {
                networkClient.post<ApiSaleResponse>(path, requestContent, headers)
            }
        }
        // After the last retry this can still be the network-unavailable error; no exception is
        // thrown for it.
        return response
    }

    /**
     * Same retry rule as cardVerify, but each attempt goes through postCardTokenize, which maps
     * the failures itself.
     */
    override suspend fun cardTokenize(request: ApiCardTokenizeRequest): Response<ApiSaleResponse> {
        val url = apiEndpoints.CARD_TOKENIZE

        val body = json.encodeToString(ApiCardTokenizeRequest.serializer(), request)

        // An empty map; postCardTokenize appends each entry as a header, so entries added here
        // would reach the request.
        val headers = mapOf<String, String>()

        // Local wait and count, separate from the companion defaults.
        val waitTimeout = Duration.seconds(5)
        val waitAttemptsCount = 6
        var i = 0

        // Retry while the network is unavailable, waiting between attempts
        var requestResponse = postCardTokenize(url, body, headers)
        // The loop ends at once for Success or non-network errors. Inside it, any other network
        // error or an exhausted counter leads to break.
        while (requestResponse is Response.Error.Network) {
            if (
                requestResponse.exception.isNetworkUnavailableException() &&
                i++ <= waitAttemptsCount
            ) {
                // With a count of 6, i takes the values 0 through 6 on passing checks, allowing
                // seven 5-second pauses and retries. i is only incremented when the error is
                // network-unavailable.
                delay(waitTimeout.millis)
                requestResponse = postCardTokenize(url, body, headers)
            } else {
                // Reached for a network error that is not network-unavailable, or once i has
                // passed 6. The current response is returned as it is.
                break
            }
        }

        return requestResponse
    }

    /**
     * Builds and executes a JSON POST on the raw Ktor client and turns every failure except
     * coroutine cancellation into a network error Response.
     */
    private suspend fun postCardTokenize(
        apiUrl: String,
        body: String,
        headerMap: Map<String, String>,
    ): Response<ApiSaleResponse> {
        return try {
            // preparePost only builds the statement; nothing is sent until execute is called.
            val post = networkClient.httpClient.preparePost {
                contentType(ContentType.Application.Json)
                headers {
                    headerMap.forEach { entry ->
                        append(entry.key, entry.value)
                    }
                }
                // The endpoint is appended directly after the host, so the path needs its own
                // leading slash to form a valid URL.
                url { takeFrom("https://${networkClient.apiHost}$apiUrl") }
                setBody(body)
            }
            val response = post.execute()
            // Decoding the body into ApiSaleResponse can throw SerializationException, which is
            // caught below as a parsing error.
            val result = response.body<ApiSaleResponse>()
            Response.Success(result)
        } catch (e: ResponseException) {
            // A ResponseException carries the server's reply. For 401 and 403 the error holds the
            // request's encoded path, taken from the response rather than from apiUrl.
            when (e.response.status) {
                HttpStatusCode.Unauthorized,
                HttpStatusCode.Forbidden,
                -> {
                    networkError(ServerUnauthorizedException(e.response.request.url.encodedPath))
                }
                HttpStatusCode.NotFound -> {
                    networkError(ServerMethodNotFoundException(e.response.request.url.encodedPath))
                }
                else -> {
                    // For any other status the raw body text is read so the server's error content
                    // reaches ServerApiException.
                    val errorContent = e.response.bodyAsText()
                    networkError(ServerApiException(errorContent, e))
                }
            }
        } catch (e: SerializationException) {
            // Catch order matters because the first matching clause wins. These specific clauses
            // sit above the general Exception clause.
            networkError(ServerContentParsingException(apiUrl, e))
        } catch (e: HttpRequestTimeoutException) {
            networkError(NetworkTimeoutException(apiUrl, e))
        } catch (e: Exception) {
            // Rethrowing keeps coroutine cancellation working. Otherwise the general catch would
            // turn it into a network error.
            if (e is CancellationException) throw e
            // Connectivity is read after the failure, so a DISCONNECTED state at that moment gives
            // NetworkIsNotAvailableException. Any other state wraps the cause in NetworkException.
            if (networkClient.connectivityStatusState == ConnectivityStatusState.DISCONNECTED) {
                networkError(NetworkIsNotAvailableException())
            } else {
                networkError(NetworkException(e))
            }
        }
    }

    /**
     * Do a POST request for the saved-card sale, retrying while the network is unavailable
     */
    override suspend fun savedCardSale(request: ApiSavedCardSaleRequest): Response<ApiSaleResponse> =
        networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_SALE_SAVED,
            content = json.encodeToString(ApiSavedCardSaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = defaultNetworkUnavailableWaitTimeout,
            networkUnavailableWaitAttemptsCount = defaultNetworkUnavailableWaitAttemptsCount,
        )

    /**
     * The saved-card authorization request
     * posts the request, retries while the network is unavailable and maps the
     * outcome to a [Response].
     */
    override suspend fun savedCardAuth(request: ApiSavedCardSaleRequest): Response<ApiSaleResponse> {
        // Unlike the other loops, this one is entered only if the first result is already
        // network-unavailable.
        val path = apiEndpoints.CARD_AUTH_SAVED
        val content = json.encodeToString(ApiSavedCardSaleRequest.serializer(), request)

        // The nested function captures path and content, so each retry rebuilds and resends the
        // same request.
        suspend fun getResponse(): Response<ApiSaleResponse> {
            return try {
                val response: ApiSaleResponse = networkClient.httpClient.preparePost {
                    contentType(ContentType.Application.Json)
                    // The block is empty, so no extra headers are added beyond the content type.
                    headers {
                    }
                    url {
                        takeFrom("https://${networkClient.apiHost}$path")
                    }
                    setBody(content)
                }.execute().body()

                Response.Success(response)
            } catch (e: ResponseException) {
                when (e.response.status) {
                    // 401 and 403 map to the same unauthorized error, and 404 maps to
                    // method-not-found. Each uses the encoded path of the request that failed.
                    HttpStatusCode.Unauthorized -> networkError(ServerUnauthorizedException(e.response.request.url.encodedPath))
                    HttpStatusCode.Forbidden -> networkError(ServerUnauthorizedException(e.response.request.url.encodedPath))
                    HttpStatusCode.NotFound -> networkError(ServerMethodNotFoundException(e.response.request.url.encodedPath))
                    else -> {
                        // The error body is decoded explicitly as UTF-8 before being put into
                        // ServerApiException.
                        val description = e.response.bodyAsText(Charsets.UTF_8)
                        networkError(ServerApiException(description, e))
                    }
                }
            } catch (e: SerializationException) {
                networkError(ServerContentParsingException(path, e))
            } catch (e: HttpRequestTimeoutException) {
                networkError(NetworkTimeoutException(path, e))
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // The connectivity state decides between a not-available error and a general
                // network error.
                val state = networkClient.connectivityStatusState
                when (state) {
                    ConnectivityStatusState.DISCONNECTED -> networkError(NetworkIsNotAvailableException())
                    else -> networkError(NetworkException(e))
                }
            }
        }

        var result = getResponse()
        // A first result that is Success or any other error skips the loop and is returned
        // directly.
        if (result is Response.Error.Network && result.exception.isNetworkUnavailableException()) {

            // retry after a pause while the network stays unavailable
            val waitTime = Duration.seconds(5)
            var attemptCount = 0
            val attemptsMaxCount = 6

            // attemptCount runs from 0 to 6, so at most seven pause-and-retry rounds happen. The
            // counter only rises after a round that is still network-unavailable.
            while (attemptCount <= attemptsMaxCount) {
                delay(waitTime.millis)
                result = getResponse()

                // Stops as soon as a retry gives Success or any error other than
                // network-unavailable.
                if (result !is Response.Error.Network || !result.exception.isNetworkUnavailableException()) break

                attemptCount++
            }
        }

        // This is the first result, or the last retry's result.
        return result
    }

    /**
     * Sends the card token sale request as a JSON POST, retrying while the network
     * is unavailable, and maps failures to error responses.
     */
    override suspend fun cardTokenSale(request: ApiCardSaleTokenRequest): Response<ApiSaleResponse> {
        // Delegates to apiPost with the companion defaults and passes the result through
        // unchanged.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_SALE_TOKEN,
            content = json.encodeToString(ApiCardSaleTokenRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = defaultNetworkUnavailableWaitTimeout,
            networkUnavailableWaitAttemptsCount = defaultNetworkUnavailableWaitAttemptsCount,
        )
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

    /**
     * Posts the card token authorization request; the network client retries while the
     * network is unavailable and maps failures to a Response error.
     */
    override suspend fun cardTokenAuth(request: ApiCardSaleTokenRequest): Response<ApiSaleResponse> {
        // Only path and content are given, so header, wait and attempt behaviour come from
        // apiPost's own handling of omitted arguments.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_AUTH_TOKEN,
            content = json.encodeToString(ApiCardSaleTokenRequest.serializer(), request)
        )
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

    // Posts the card payout request; the network client retries while the network is unavailable.
    override suspend fun cardPayout(request: ApiCardPayoutRequest): Response<ApiSaleResponse> =
        networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.CARD_PAYOUT,
            content = json.encodeToString(ApiCardPayoutRequest.serializer(), request)
        )

    /**
     * Same loop shape as cardVerify, with getStatusResponse doing each request.
     */
    override suspend fun status(request: ApiStatusRequest): Response<ApiStatusResponse> {
        val path = apiEndpoints.STATUS
        val content = json.encodeToString(ApiStatusRequest.serializer(), request)
        val headers = emptyMap<String, String>()
        val waitTimeout = Duration.seconds(5)
        val waitAttemptsCount = 6

        // The first request is sent before the counter exists, so it does not count toward the
        // seven possible retries.
        var response = getStatusResponse(path, content, headers)
        var attempts = 0

        // Repeat the request while the network is unavailable, waiting between attempts
        while (response is Response.Error.Network && response.exception.isNetworkUnavailableException() && attempts++ <= waitAttemptsCount) {
            // Each pause is the local 5-second wait. With a limit of 6, attempts checks 0 through
            // 6 pass before the loop stops.
            delay(waitTimeout.millis)
            response = getStatusResponse(path, content, headers)
        }

        return response
    }

    /**
     * The one request path for status, used for the first call and for every retry.
     */
    private suspend fun getStatusResponse(
        path: String,
        content: String,
        headers: Map<String, String>,
    ): Response<ApiStatusResponse> = networkClient.getResponse(path) {
        networkClient.post<ApiStatusResponse>(path, content, headers)
    }

    /**
     * Sends the clarification fields request and retries it while the network is unavailable.
     */
    override suspend fun sendClarificationFields(
        request: ApiSendClarificationFieldsRequest
    ): Response<ApiSendClarificationFieldsResponse> {
        // Builds its statement by hand and retries with the same rule as cardVerify.
        val path = apiEndpoints.CLARIFICATION
        val content = json.encodeToString(ApiSendClarificationFieldsRequest.serializer(), request)
        val headers = emptyMap<String, String>()
        val networkUnavailableWaitTimeout = Duration.seconds(5)
        val networkUnavailableWaitAttemptsCount = 6
        // Counts retries; it is only incremented when the response is a network-unavailable error.
        var attempts = 0

        // The nested function closes over path, content and headers, so every retry sends
        // identical data.
        suspend fun getResponse(): Response<ApiSendClarificationFieldsResponse> {
            return try {
                // Execute the request
                val statement = HttpStatement(
                    builder = HttpRequestBuilder().apply {
                        // The builder starts bare, so the POST method has to be set here;
                        // preparePost is not used.
                        method = HttpMethod.Post
                        contentType(ContentType.Application.Json)
                        // Adds each entry of the empty headers map as a request header.
                        headers.forEach { header(it.key, it.value) }
                        url { takeFrom("https://${networkClient.apiHost}$path") }
                        // The body is the already encoded JSON string, sent with the JSON content
                        // type set above.
                        setBody<Any>(content)
                    },
                    client = networkClient.httpClient
                )
                // Executing the statement sends the request. The reply is decoded into the
                // clarification response type on the next step.
                val httpResponse: HttpResponse = statement.execute()
                val responseBody: ApiSendClarificationFieldsResponse = httpResponse.body()
                Response.Success(responseBody)

            } catch (e: ResponseException) {
                // Uses the extension form networkError() on each exception, with the same status
                // mapping as the other hand-built requests.
                when (e.response.status) {
                    HttpStatusCode.Unauthorized -> ServerUnauthorizedException(
                        path = e.response.request.url.encodedPath,
                    ).networkError()

                    HttpStatusCode.Forbidden -> ServerUnauthorizedException(
                        path = e.response.request.url.encodedPath,
                    ).networkError()

                    HttpStatusCode.NotFound -> ServerMethodNotFoundException(
                        path = e.response.request.url.encodedPath,
                    ).networkError()

                    else -> ServerApiException(
                        responseBody = e.response.bodyAsText(Charsets.UTF_8),
                        cause = e,
                    ).networkError()
                }
            } catch (e: SerializationException) {
                ServerContentParsingException(
                    path = path,
                    cause = e
                ).networkError()
            } catch (e: HttpRequestTimeoutException) {
                NetworkTimeoutException(
                    path = path,
                    cause = e,
                ).networkError()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // DISCONNECTED at the time of the failure gives NetworkIsNotAvailableException;
                // any other state wraps the cause.
                when (networkClient.connectivityStatusState) {
                    ConnectivityStatusState.DISCONNECTED -> {
                        NetworkIsNotAvailableException().networkError()
                    }

                    else -> NetworkException(e).networkError()
                }
            }
        }

        var response = getResponse()
        // let tests the current response, and the counter check follows, so up to seven 5-second
        // retries happen after the first call.
        while (response.let { it is Response.Error.Network && it.exception.isNetworkUnavailableException() }
            && attempts++ <= networkUnavailableWaitAttemptsCount) {
            delay(networkUnavailableWaitTimeout.millis)
            response = getResponse()
        }
        // Rewraps Success with the same value and returns errors unchanged.
        return when(val r = response) {
            is Response.Success -> Response.Success(r.value)
            is Response.Error -> r
        }
    }

    // The Google Pay sale request posts the sale, reads the typed
    // answer and retries while the network is unavailable, mapping every failure to a response.
    override suspend fun gpaySale(request: ApiGooglePaySaleRequest): Response<ApiSaleResponse> {
        // Delegates to apiPost with the companion defaults; the identity mapping below leaves the
        // result unchanged.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.GOOGLE_PAY_SALE,
            content = json.encodeToString(ApiGooglePaySaleRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = defaultNetworkUnavailableWaitTimeout,
            networkUnavailableWaitAttemptsCount = defaultNetworkUnavailableWaitAttemptsCount,
        )
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

    /**
     * Sends a Google Pay authorization request to create a sale payment
     *
     * Retries the request while the network is unavailable
     * and maps failures to network error responses.
     *
     * @param request ApiGooglePayAuthRequest
     */
    override suspend fun gpayAuth(
        request: ApiGooglePayAuthRequest
    ): Response<ApiSaleResponse> {
        // Runs its own loop over postGpayAuth with the local wait and a count of 6.
        val path = apiEndpoints.GOOGLE_PAY_AUTH
        val body = json.encodeToString(ApiGooglePayAuthRequest.serializer(), request)
        val headers = emptyMap<String, String>()

        // The first attempt happens before the counter is set, so seven further attempts are
        // possible.
        var response = postGpayAuth(path, body, headers)
        var retryAttemptNumber = 0

        // Converted to milliseconds once, because delay is given this value on every retry.
        val networkUnavailableWaitTimeout = Duration.seconds(5).millis
        val networkUnavailableWaitAttemptsCount = 6

        // Retry while the network is unavailable, waiting between attempts
        while (response is Response.Error.Network && isNetworkUnavailableException(response.exception) && retryAttemptNumber++ <= networkUnavailableWaitAttemptsCount) {
            // Pauses between network-unavailable failures only. Any other outcome ends the loop
            // through the condition above.
            delay(networkUnavailableWaitTimeout)
            response = postGpayAuth(path, body, headers)
        }
        return response
    }

    /**
     * networkClient.post returns the decoded body directly, so its exceptions are caught and
     * mapped here.
     */
    private suspend fun postGpayAuth(
        path: String,
        body: String,
        headers: Map<String, String>
    ): Response<ApiSaleResponse> {
        return try {
            networkClient.post<ApiSaleResponse>(path, body, headers).let {
                Response.Success(it)
            }
        } catch (e: ResponseException) {
            val status = e.response.status
            // This local path exists only inside the ResponseException clause. The later clauses
            // use the endpoint parameter instead of the encoded request path.
            val path = e.response.request.url.encodedPath
            when (status) {
                HttpStatusCode.Unauthorized, HttpStatusCode.Forbidden -> {
                    networkError(ServerUnauthorizedException(path))
                }

                HttpStatusCode.NotFound -> {
                    networkError(ServerMethodNotFoundException(path))
                }

                else -> {
                    val errorBody = e.response.bodyAsText()
                    networkError(ServerApiException(errorBody, e))
                }
            }
        } catch (e: SerializationException) {
            networkError(ServerContentParsingException(path, e))
        } catch (e: HttpRequestTimeoutException) {
            networkError(NetworkTimeoutException(path, e))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // The connectivity state read after the failure decides which error is returned.
            if (networkClient.connectivityStatusState == ConnectivityStatusState.DISCONNECTED)
                networkError(NetworkIsNotAvailableException())
            else
                networkError(NetworkException(e))
        }
    }

    // The Google Pay verification request
    // is retried while the network is unavailable, and transport errors are mapped
    // to response errors.
    override suspend fun gpayVerify(
        request: ApiGooglePayVerifyRequest
    ): Response<ApiSaleResponse> {
        // Delegates to apiPost with the companion defaults and returns its outcome unchanged.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.GOOGLE_PAY_VERIFY,
            content = json.encodeToString(ApiGooglePayVerifyRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = defaultNetworkUnavailableWaitTimeout,
            networkUnavailableWaitAttemptsCount = defaultNetworkUnavailableWaitAttemptsCount
        )
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

        /**
         * Uses the companion defaults with apiPost, so a change to those values takes effect here.
         */
        override suspend fun applePaySale(request: ApiApplePaySaleRequest): Response<ApiSaleResponse> {
            // POST with retries while the network is unavailable: wait 5 seconds between up to 6 extra attempts
            val networkResponse = networkClient.apiPost<ApiSaleResponse>(
                path = apiEndpoints.APPLE_PAY_SALE,
                content = json.encodeToString(ApiApplePaySaleRequest.serializer(), request),
                headers = emptyMap(),
                networkUnavailableWaitTimeout = defaultNetworkUnavailableWaitTimeout,
                networkUnavailableWaitAttemptsCount = defaultNetworkUnavailableWaitAttemptsCount
            )
            return networkResponse
                .mapIfError { it }
                .mapIfSuccess { it }
        }

    /*
     * Sends the Apple Pay authorisation request, retrying while the network
     * is unavailable, and maps the outcome to a Response.
     */
    override suspend fun applePayAuth(request: ApiApplePayAuthRequest): Response<ApiSaleResponse> {
        // Retries with the same local rule as cardVerify, through networkClient.getResponse.
        val endpoint = apiEndpoints.APPLE_PAY_AUTH
        val requestContent = json.encodeToString(ApiApplePayAuthRequest.serializer(), request)
        val headers = emptyMap<String, String>()
        // Uses a Long argument, unlike most other local waits; it still denotes 5 seconds.
        val networkUnavailableWaitTimeout = Duration.seconds(5L)
        val networkUnavailableWaitAttemptsCount = 6

        var response = networkClient.getResponse(endpoint) {
            networkClient.post<ApiSaleResponse>(endpoint, requestContent, headers)
        }
        // Counts retries; the test passes for values 0 through 6, allowing seven retries.
        var previousNetworkUnavailableWaitAttemptsCount = 0

        while (
            response is Response.Error.Network &&
            response.exception.isNetworkUnavailableException() &&
            previousNetworkUnavailableWaitAttemptsCount++ <= networkUnavailableWaitAttemptsCount
        ) {
            // Waits only when the last response was network-unavailable and the counter still
            // allowed another round.
            delay(networkUnavailableWaitTimeout.millis)
            response = networkClient.getResponse(endpoint) {
                networkClient.post<ApiSaleResponse>(endpoint, requestContent, headers)
            }
        }

        // Success is rebuilt around the same value, and errors pass through.
        return when (response) {
            is Response.Success -> Response.Success(response.value)
            is Response.Error -> response
        }
    }

    /**
     * Posts the Apple Pay verification request; the client retries while the
     * network is unavailable and turns failures into error responses.
     */
    override suspend fun applePayVerify(request: ApiApplePayVerifyRequest): Response<ApiSaleResponse> {
        // Delegates to apiPost with the companion defaults.
        val networkResponse = networkClient.apiPost<ApiSaleResponse>(
            path = apiEndpoints.APPLE_PAY_VERIFY,
            content = json.encodeToString(ApiApplePayVerifyRequest.serializer(), request),
            headers = emptyMap(),
            networkUnavailableWaitTimeout = defaultNetworkUnavailableWaitTimeout,
            networkUnavailableWaitAttemptsCount = defaultNetworkUnavailableWaitAttemptsCount
        )
        return networkResponse
            .mapIfError { it }
            .mapIfSuccess { it }
    }

    /**
     * Sends form parameters with timeout set to true, not a JSON body. The decoded
     * ApiNotificationResponse is dropped and Success carries Unit.
     */
    override suspend fun processNotification(): Response<Unit> {
        // Submits the notification form, waiting and retrying while the network is unavailable
        return networkClient.apiSubmitForm<ApiNotificationResponse>(
            path = apiEndpoints.PROCESS_NOTIFICATION,
            params = mapOf("timeout" to "true"),
            networkUnavailableWaitTimeout = defaultNetworkUnavailableWaitTimeout,
            networkUnavailableWaitAttemptsCount = PROCESS_NOTIFICATION_RETRIES
        ).let { response ->
            when (response) {
                is Response.Success -> Response.Success(Unit)
                is Response.Error -> response
            }
        }
    }

    /**
     * Holds the shared wait values used by the methods that call apiPost and apiSubmitForm.
     */
    companion object {
        /**
         * The methods with their own loops declare local copies of 5 seconds and 6, so they do not
         * follow changes made here.
         */
        val defaultNetworkUnavailableWaitTimeout: Duration = Duration.seconds(5L)
        const val defaultNetworkUnavailableWaitAttemptsCount: Int = 6

        /**
         * Six attempts paired with the five-second wait passed in processNotification allow roughly 30 seconds of
         * network unavailability before giving up.
         */
        private const val PROCESS_NOTIFICATION_RETRIES = 6
    }
}
