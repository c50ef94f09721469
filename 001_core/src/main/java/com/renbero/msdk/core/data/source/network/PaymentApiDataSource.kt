/*
 * Declares the internal suspend contract for payment network calls, where most methods take one
 * request entity and return the result wrapped in the core Response type. Init and account
 * removal, card, saved-card, card-token, payout, Google Pay and Apple Pay operations, status,
 * clarification fields and notification processing each get their own method.
 */
package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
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

/**
 * Every member suspends, so callers must invoke these from a coroutine, and being internal keeps
 * implementations and callers inside this module.
 */
internal interface PaymentApiDataSource {

    suspend fun init(request: ApiInitRequest): Response<ApiInitResponse>
    suspend fun accountRemove(request: ApiAccountRemoveRequest): Response<ApiAccountRemoveResponse>

    /**
     * Sale and auth accept the same ApiCardSaleRequest type, so one built request can go to either
     * call and only the method chosen differs.
     */
    suspend fun cardSale(request: ApiCardSaleRequest): Response<ApiSaleResponse>
    suspend fun cardAuth(request: ApiCardSaleRequest): Response<ApiSaleResponse>
    suspend fun cardVerify(request: ApiCardVerifyRequest): Response<ApiSaleResponse>
    suspend fun cardTokenize(request: ApiCardTokenizeRequest): Response<ApiSaleResponse>
    /**
     * The saved-card pair likewise shares ApiSavedCardSaleRequest between sale and auth.
     */
    suspend fun savedCardSale(request: ApiSavedCardSaleRequest): Response<ApiSaleResponse>
    suspend fun savedCardAuth(request: ApiSavedCardSaleRequest): Response<ApiSaleResponse>
    /**
     * Token sale and auth share ApiCardSaleTokenRequest, a type separate from the
     * ApiCardTokenizeRequest used by cardTokenize.
     */
    suspend fun cardTokenSale(request: ApiCardSaleTokenRequest): Response<ApiSaleResponse>
    suspend fun cardTokenAuth(request: ApiCardSaleTokenRequest): Response<ApiSaleResponse>
    suspend fun cardPayout(request: ApiCardPayoutRequest): Response<ApiSaleResponse>
    /**
     * Status and sendClarificationFields return their own response types instead of the
     * ApiSaleResponse shared by the operation calls.
     */
    suspend fun status(request: ApiStatusRequest): Response<ApiStatusResponse>
    suspend fun sendClarificationFields(request: ApiSendClarificationFieldsRequest): Response<ApiSendClarificationFieldsResponse>

    /**
     * Unlike the card calls, each Google Pay operation has a distinct request type, yet all three
     * still return ApiSaleResponse.
     */
    suspend fun gpaySale(request: ApiGooglePaySaleRequest): Response<ApiSaleResponse>
    suspend fun gpayAuth(request: ApiGooglePayAuthRequest): Response<ApiSaleResponse>
    suspend fun gpayVerify(request: ApiGooglePayVerifyRequest): Response<ApiSaleResponse>

    /**
     * Apple Pay follows the same shape, with three distinct request types and one shared result
     * type.
     */
    suspend fun applePaySale(request: ApiApplePaySaleRequest): Response<ApiSaleResponse>
    suspend fun applePayAuth(request: ApiApplePayAuthRequest): Response<ApiSaleResponse>
    suspend fun applePayVerify(request: ApiApplePayVerifyRequest): Response<ApiSaleResponse>

    /**
     * The only call without a request argument, and its Unit payload leaves the Response itself as
     * the whole result.
     */
    suspend fun processNotification(): Response<Unit>
}
