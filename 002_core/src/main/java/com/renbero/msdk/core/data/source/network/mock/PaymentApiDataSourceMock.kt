/*
 * Serves canned payment API responses from a mock configuration instead of making network calls.
 * Init picks one of three JSON bodies by config and waits the configured timeout before returning
 * it. All card, saved-card, token, payout, Google Pay and Apple Pay calls return the same decoded
 * sale JSON and record the current time. Status calls then walk a queue of configured statuses,
 * dropping the head once it has lasted its duration. That duration is counted from the last sale
 * call or the last status advance, so a sale call should come before status polling.
 */
package com.renbero.msdk.core.data.source.network.mock

import co.touchlab.stately.collections.IsoMutableList
import co.touchlab.stately.concurrency.value
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.PaymentApiDataSource
import com.renbero.msdk.core.data.source.network.entities.clarification.ApiSendClarificationFieldsRequest
import com.renbero.msdk.core.data.source.network.entities.clarification.ApiSendClarificationFieldsResponse
import com.renbero.msdk.core.data.source.network.entities.customer.account.ApiAccountRemoveRequest
import com.renbero.msdk.core.data.source.network.entities.customer.account.ApiAccountRemoveResponse
import com.renbero.msdk.core.data.source.network.entities.init.ApiInitRequest
import com.renbero.msdk.core.data.source.network.entities.init.ApiInitResponse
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
import com.renbero.msdk.core.data.source.network.mock.response.cardPaymentCreateSuccess
import com.renbero.msdk.core.data.source.network.mock.response.initJson
import com.renbero.msdk.core.data.source.network.mock.response.initWithCustomerFieldsAll
import com.renbero.msdk.core.data.source.network.mock.response.initWithPayment
import com.renbero.msdk.core.data.source.network.mock.response.sendClarificationSuccess
import com.renbero.msdk.core.mock.MSDKCoreMockConfig
import com.renbero.msdk.core.mock.init.MockInitCustomerFieldsConfig
import com.renbero.msdk.core.mock.payment.statuses.MockBaseStatus
import com.renbero.msdk.core.mock.payment.statuses.MockErrorStatus
import com.renbero.msdk.core.systemTimeInMillis
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import java.util.concurrent.atomic.AtomicReference

internal class PaymentApiDataSourceMock(
    private val mockConfig: MSDKCoreMockConfig,
    private val json: Json
) : PaymentApiDataSource {

    /**
     * Queue of statuses that status() reads and consumes from the front, filled once at
     * construction.
     */
    private val _paymentStatuses = IsoMutableList<MockBaseStatus>()
    /**
     * Time of the last sale call or status advance. It starts at 0, so a poll before any sale
     * measures elapsed time from zero and will usually drop the head at once.
     */
    private val _lastStatusChecked = AtomicReference(0L)

    init {
        // A missing status config leaves the queue empty.
        _paymentStatuses.addAll(mockConfig.paymentStatusesConfig?.statuses.orEmpty())
    }

    override suspend fun init(request: ApiInitRequest): Response<ApiInitResponse> {
        // A missing init config becomes a general error response rather than an exception.
        val initConfig = mockConfig.initConfig ?: return Response.Error.General(
            Exception("Init mock not initialized")
        )
        // ALL customer fields takes priority over returnPayment, so a config with both returns the
        // customer-fields body.
        val content = when {
            initConfig.customerFieldsConfig == MockInitCustomerFieldsConfig.ALL -> {
                initWithCustomerFieldsAll
            }
            initConfig.returnPayment -> {
                initWithPayment
            }
            else -> {
                initJson
            }
        }
        return json.decodeFromString<ApiInitResponse>(content)
            .let { response ->
                delay(initConfig.timeout.millis)
                Response.Success(response)
            }
    }

    override suspend fun accountRemove(request: ApiAccountRemoveRequest): Response<ApiAccountRemoveResponse> {
        // Account removal always succeeds with an empty response, whatever the request.
        return Response.Success(ApiAccountRemoveResponse())
    }

    override suspend fun cardSale(request: ApiCardSaleRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun cardAuth(request: ApiCardSaleRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun cardVerify(request: ApiCardVerifyRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun cardTokenize(request: ApiCardTokenizeRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun savedCardSale(request: ApiSavedCardSaleRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun savedCardAuth(request: ApiSavedCardSaleRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun cardTokenSale(request: ApiCardSaleTokenRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun cardTokenAuth(request: ApiCardSaleTokenRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun cardPayout(request: ApiCardPayoutRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun status(request: ApiStatusRequest): Response<ApiStatusResponse> {
        // first() throws when the queue is exhausted, so the config must supply enough statuses
        // for every poll made.
        val mockStatus = _paymentStatuses.first()
        val currentTimeInMillis = systemTimeInMillis
        val lastCheckTimeInMillis = _lastStatusChecked.value
        val timePassedInMillis = currentTimeInMillis - lastCheckTimeInMillis

        // Move on to the next configured status once the current one has lasted its duration
        if (timePassedInMillis > (mockStatus.duration?.millis ?: 0)) {
            _paymentStatuses.removeAt(0)
            // Resetting here makes the next status's duration start at this poll.
            _lastStatusChecked.value = systemTimeInMillis
        }

        // Error statuses are checked after the advance step, so they are consumed like any other
        // status and surface their configured exception.
        if (mockStatus is MockErrorStatus) {
            return Response.Error.General(mockStatus.exception)
        }

        // A status without content becomes a general error naming its payment status values
        // instead of a decoded response.
        return mockStatus.content?.let {
            json.decodeFromString<ApiStatusResponse>(it)
        }?.let {
            Response.Success(it)
        } ?: Response.Error.General(
            NotImplementedError("Not implemented mock for status ${mockStatus.paymentStatus?.values?.joinToString(", ")}")
        )
    }

    override suspend fun sendClarificationFields(request: ApiSendClarificationFieldsRequest): Response<ApiSendClarificationFieldsResponse> {
        // Always decodes the same success body, whatever fields the request carries.
        return json.decodeFromString<ApiSendClarificationFieldsResponse>(sendClarificationSuccess)
            .let { Response.Success(it) }
    }

    override suspend fun gpaySale(request: ApiGooglePaySaleRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun gpayAuth(request: ApiGooglePayAuthRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun gpayVerify(request: ApiGooglePayVerifyRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun applePaySale(request: ApiApplePaySaleRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun applePayAuth(request: ApiApplePayAuthRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    override suspend fun applePayVerify(request: ApiApplePayVerifyRequest): Response<ApiSaleResponse> {
        return mockSaleResponse()
    }

    /**
     * Acknowledges every notification without doing any work.
     */
    override suspend fun processNotification(): Response.Success<Unit> {
        return Response.Success(Unit)
    }

    /**
     * Shared by every sale-type endpoint, so the request type never changes the body. Setting the
     * timestamp here is what starts the clock for the head status's duration in status().
     */
    private fun mockSaleResponse(): Response<ApiSaleResponse> {
        return json.decodeFromString<ApiSaleResponse>(cardPaymentCreateSuccess)
            .also {
                _lastStatusChecked.value = systemTimeInMillis
            }
            .let { Response.Success(it) }
    }
}
