/*
 * Carries out card, saved-card, card-token, Google Pay and Apple Pay operations and card payouts
 * by building API request objects, sending them through PaymentApiDataSource and mapping the
 * replies to SaleResponse. Every public method takes the same path. Optional customer fields are
 * mapped first, and then the request is built. Next, addMetadata stamps the request with the
 * payment id, receipt data and recurrent info read from SessionRepository, plus any recipient
 * details. Only after that is the data source called. An Error result is returned as it is, while
 * a Success value goes through SaleResponseMapper. The only outside state is SessionRepository,
 * which is read again on every call.
 */
package com.renbero.msdk.core.data.repository.pay

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.repository.session.SessionRepository
import com.renbero.msdk.core.data.source.network.PaymentApiDataSource
import com.renbero.msdk.core.data.source.network.entities.card.ApiCardSale
import com.renbero.msdk.core.data.source.network.entities.card.ApiCardSaleToken
import com.renbero.msdk.core.data.source.network.entities.card.ApiCardTokenize
import com.renbero.msdk.core.data.source.network.entities.card.ApiCardVerify
import com.renbero.msdk.core.data.source.network.entities.card.ApiSavedCardSale
import com.renbero.msdk.core.data.source.network.entities.recipeint.ApiRecipientInfo
import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleRequest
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
import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.customer.PaymentFieldValue
import com.renbero.msdk.core.domain.entities.customer.SenderFieldValue
import com.renbero.msdk.core.domain.entities.sale.SaleResponse
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePayEnvironment
import com.renbero.msdk.core.mappers.customer.MapFromCustomerFieldsMapper
import com.renbero.msdk.core.mappers.payout.MapFromSenderFieldsMapper
import com.renbero.msdk.core.mappers.recurrent.ApiRecurrentInfoMapper
import com.renbero.msdk.core.mappers.sale.SaleResponseMapper
import kotlinx.serialization.json.JsonPrimitive

/**
 * Keeps no per-payment data of its own. The session must already hold the current payment and
 * recurrent info when any method here runs, or paymentId, receiptData and recurrentInfo go out as
 * null.
 */
internal class PayRepositoryImpl(
    private val paymentApiDataSource: PaymentApiDataSource,
    private val sessionRepository: SessionRepository
) : PayRepository {

    /**
     * Turns the domain customer field list into the request's customer object and is used by every
     * method. When the caller passes null the mapper is skipped and customer stays null.
     */
    private val mapFromCustomerFieldsMapper: MapFromCustomerFieldsMapper = MapFromCustomerFieldsMapper()

    /**
     * Converts each successful data-source payload into the domain SaleResponse; error results
     * never reach it.
     */
    private val saleResponseMapper: SaleResponseMapper = SaleResponseMapper()

    /**
     * Used only by addMetadata, to convert the session's recurrent info into its API form.
     */
    private val apiRecurrentInfoMapper: ApiRecurrentInfoMapper = ApiRecurrentInfoMapper()

    /**
     * Used only by cardPayout, the one request here that carries sender fields.
     */
    private val mapFromSenderFieldsMapper: MapFromSenderFieldsMapper = MapFromSenderFieldsMapper()

    /**
     * Sends a full card sale: PAN, expiry, CVV and holder go into one ApiCardSale, and saveCard
     * and storedCardType pass through as given. The request body is the same as the one cardAuth
     * builds; only the data-source call differs.
     */
    override suspend fun cardSale(
        cvv: String,
        pan: String,
        year: Int,
        month: Int,
        cardHolder: String,
        saveCard: Boolean,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?,
        storedCardType : Int?
    ): Response<SaleResponse> {

        // A null customerFields stays null instead of becoming an empty object, so the mapper is
        // only ever handed a real list.
        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }

        val apiRequest = ApiCardSaleRequest(
            card = ApiCardSale(
                cvv = cvv,
                pan = pan,
                year = year,
                month = month,
                cardHolder = cardHolder,
                save = saveCard,
                storedCardType = storedCardType
            ),
            customer = map
        )

        // Must run before the network call because it mutates apiRequest in place. Called after
        // the send, the request would go out without paymentId, receiptData, recurrentInfo or
        // recipient.
        addMetadata(
            apiRequest, recipientInfo
        )

        // The when has no else branch, so the compiler treats Response as having just these two
        // cases. A new Response subtype would have to be handled here and in every sibling method.
        return when (val value = paymentApiDataSource.cardSale(apiRequest)) {
            is Response.Error -> {
                // The error is handed back as the same object, without mapping.
                value
            }

            is Response.Success -> {
                // Only the success payload is converted, by wrapping the mapped SaleResponse in a
                // new Success.
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Google Pay sale: merchant id and token are forwarded unchanged, and the environment is sent
     * as its lowercased name.
     */
    override suspend fun gpaySale(
        merchantId: String,
        token: String,
        environment: GooglePayEnvironment,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?,
    ): Response<SaleResponse> {
        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }
        // Kotlin's lowercase() ignores the device locale, so an environment named TEST is always
        // sent as "test".
        val apiRequest = ApiGooglePaySaleRequest(
            merchantId = merchantId,
            token = token,
            environment = environment.name.lowercase(),
            customer = map
        )

        // Recipient details are attached here just as for card sales.
        addMetadata(
            apiRequest, recipientInfo
        )

        return when (val value = paymentApiDataSource.gpaySale(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Apple Pay requests carry only the token and the customer object, with no merchant id or
     * environment, unlike the Google Pay ones.
     */
    override suspend fun applePaySale(
        token: String,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?,
    ): Response<SaleResponse> {
        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }
        val apiRequest = ApiApplePaySaleRequest(
            token = token,
            customer = map
        )

        addMetadata(
            apiRequest, recipientInfo
        )

        return when (val value = paymentApiDataSource.applePaySale(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Builds the same ApiCardSaleRequest as cardSale and differs only in calling cardAuth on the
     * data source, so a change to the card fields must be made in both.
     */
    override suspend fun cardAuth(
        cvv: String,
        pan: String,
        year: Int,
        month: Int,
        cardHolder: String,
        saveCard: Boolean,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?,
        storedCardType : Int?
    ): Response<SaleResponse> {

        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }

        val apiRequest = ApiCardSaleRequest(
            card = ApiCardSale(
                cvv = cvv,
                pan = pan,
                year = year,
                month = month,
                cardHolder = cardHolder,
                save = saveCard,
                storedCardType = storedCardType
            ),
            customer = map
        )

        addMetadata(
            apiRequest, recipientInfo
        )

        return when (val value = paymentApiDataSource.cardAuth(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Same request shape and environment handling as gpaySale; only the request type and the
     * data-source endpoint differ.
     */
    override suspend fun gpayAuth(
        merchantId: String,
        token: String,
        environment: GooglePayEnvironment,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?
    ): Response<SaleResponse> {
        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }
        val apiRequest = ApiGooglePayAuthRequest(
            merchantId = merchantId,
            token = token,
            environment = environment.name.lowercase(),
            customer = map
        )

        addMetadata(
            apiRequest, recipientInfo
        )

        return when (val value = paymentApiDataSource.gpayAuth(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Takes no recipient, so addMetadata gets null and sets recipientInfo to null, while payment
     * id, receipt data and recurrent info are still added.
     */
    override suspend fun gpayVerify(
        merchantId: String,
        token: String,
        environment: GooglePayEnvironment,
        customerFields: List<CustomerFieldValue>?
    ): Response<SaleResponse> {
        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }
        val apiRequest = ApiGooglePayVerifyRequest(
            merchantId = merchantId,
            token = token,
            environment = environment.name.lowercase(),
            customer = map
        )

        addMetadata(
            apiRequest, null
        )

        return when (val value = paymentApiDataSource.gpayVerify(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Apple Pay counterpart of gpayAuth: token and customer only, with recipient info attached by
     * addMetadata.
     */
    override suspend fun applePayAuth(
        token: String,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?,
    ): Response<SaleResponse> {
        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }
        val apiRequest = ApiApplePayAuthRequest(
            token = token,
            customer = map
        )

        addMetadata(
            apiRequest, recipientInfo
        )

        return when (val value = paymentApiDataSource.applePayAuth(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Like gpayVerify, there is no recipient parameter, so recipientInfo on the request ends up
     * null.
     */
    override suspend fun applePayVerify(
        token: String,
        customerFields: List<CustomerFieldValue>?
    ): Response<SaleResponse> {
        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }
        val apiRequest = ApiApplePayVerifyRequest(
            token = token,
            customer = map
        )

        addMetadata(
            apiRequest, null
        )

        return when (val value = paymentApiDataSource.applePayVerify(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Pays with a saved card identified by accountId. Only the CVV goes with it: no PAN, expiry or
     * holder, and no save flag.
     */
    override suspend fun savedCardSale(
        cvv: String,
        accountId: Long,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?
    ): Response<SaleResponse> {
        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }
        val apiRequest = ApiSavedCardSaleRequest(
            card = ApiSavedCardSale(
                cvv = cvv,
                id = accountId
            ),
            customer = map
        )

        addMetadata(
            apiRequest, recipientInfo
        )

        return when (val value = paymentApiDataSource.savedCardSale(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Same ApiSavedCardSaleRequest as savedCardSale; only the data-source call differs.
     */
    override suspend fun savedCardAuth(
        cvv: String,
        accountId: Long,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?
    ): Response<SaleResponse> {
        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }
        val apiRequest = ApiSavedCardSaleRequest(
            card = ApiSavedCardSale(
                cvv = cvv,
                id = accountId
            ),
            customer = map
        )

        addMetadata(
            apiRequest, recipientInfo
        )

        return when (val value = paymentApiDataSource.savedCardAuth(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Like cardSale, but the request has no save flag and no recipient. storedCardType is still
     * forwarded.
     */
    override suspend fun cardVerify(
        cvv: String,
        pan: String,
        year: Int,
        month: Int,
        cardHolder: String,
        customerFields: List<CustomerFieldValue>?,
        storedCardType : Int?
    ): Response<SaleResponse> {

        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }

        val apiRequest = ApiCardVerifyRequest(
            card = ApiCardVerify(
                cvv = cvv,
                pan = pan,
                year = year,
                month = month,
                cardHolder = cardHolder,
                storedCardType = storedCardType
            ),
            customer = map
        )

        addMetadata(
            apiRequest, null
        )

        return when (val value = paymentApiDataSource.cardVerify(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Sends PAN, expiry and holder without a CVV or save flag, and sets no recipient.
     */
    override suspend fun cardTokenize(
        pan: String,
        year: Int,
        month: Int,
        cardHolder: String,
        customerFields: List<CustomerFieldValue>?
    ): Response<SaleResponse> {

        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }

        val apiRequest = ApiCardTokenizeRequest(
            card = ApiCardTokenize(
                pan = pan,
                year = year,
                month = month,
                cardHolder = cardHolder
            ),
            customer = map
        )

        addMetadata(
            apiRequest, null
        )

        return when (val value = paymentApiDataSource.cardTokenize(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * accountToken may be null and goes into the request unchanged, together with the CVV.
     */
    override suspend fun cardTokenSale(
        cvv: String,
        accountToken : String?,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?
    ): Response<SaleResponse> {

        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }

        val apiRequest = ApiCardSaleTokenRequest(
            card = ApiCardSaleToken(
                cvv = cvv,
                accountToken = accountToken
            ),
            customer = map
        )

        addMetadata(
            apiRequest, recipientInfo
        )

        return when (val value = paymentApiDataSource.cardTokenSale(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Builds the same ApiCardSaleTokenRequest as cardTokenSale; only the data-source endpoint
     * differs.
     */
    override suspend fun cardTokenAuth(
        cvv: String,
        accountToken: String?,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?
    ): Response<SaleResponse> {

        val map = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) }

        val apiRequest = ApiCardSaleTokenRequest(
            card = ApiCardSaleToken(
                cvv = cvv,
                accountToken = accountToken
            ),
            customer = map
        )

        addMetadata(
            apiRequest, recipientInfo
        )

        return when (val value = paymentApiDataSource.cardTokenAuth(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Payment fields go as a flat object of name to value.
     */
    override suspend fun cardPayout(
        cvv: String?,
        pan: String,
        year: Int?,
        month: Int?,
        cardHolder: String?,
        saveCard: Boolean,
        customerFields: List<CustomerFieldValue>?,
        senderFields: List<SenderFieldValue>?,
        paymentFields: List<PaymentFieldValue>?
    ): Response<SaleResponse> {
        // cvv, year, month and cardHolder may be null for a payout, and storedCardType is not set.
        // Customer and sender lists are mapped only when non-null. Payment fields go through
        // associate, so a null list leaves payment null and an empty list gives an empty object.
        // When two fields share a name the later one wins: fields named fee with values 1 and then
        // 2 produce a single fee entry holding 2. Each value is wrapped in JsonPrimitive.
        val apiRequest = ApiCardPayoutRequest(
            card = ApiCardSale(
                cvv = cvv,
                pan = pan,
                year = year,
                month = month,
                cardHolder = cardHolder,
                save = saveCard
            ),
            customer = customerFields?.let { mapFromCustomerFieldsMapper.transform(it) },
            sender = senderFields?.let { mapFromSenderFieldsMapper.transform(it) },
            payment = paymentFields?.associate { it.name to JsonPrimitive(it.value) }
        )

        // Payouts take no recipient, so recipientInfo is set to null.
        addMetadata(
            apiRequest, null
        )

        // Success and error handling match the other methods.
        return when (val value = paymentApiDataSource.cardPayout(apiRequest)) {
            is Response.Error -> {
                value
            }

            is Response.Success -> {
                Response.Success(
                    saleResponseMapper.transform(value.value)
                )
            }
        }
    }

    /**
     * Works on the ApiSaleRequest supertype that every request here shares and changes it in
     * place, which is why it returns nothing. It always writes all four fields, so anything set on
     * them before is replaced, with null wherever the session or the argument has no value.
     */
    private fun addMetadata(apiRequest: ApiSaleRequest, recipientInfo: RecipientInfo?) {
        // getPaymentInfo is called once for each of these two fields. A null result makes
        // paymentId and receiptData null instead of throwing.
        apiRequest.paymentId = sessionRepository.getPaymentInfo()?.paymentId
        apiRequest.receiptData = sessionRepository.getPaymentInfo()?.receiptData

        // When the session has no recurrent info the mapper is skipped and recurrentInfo becomes
        // null.
        apiRequest.recurrentInfo = sessionRepository.getRecurrentInfo()?.let {
            apiRecurrentInfoMapper.transform(
                it
            )
        }

        // Copies each RecipientInfo property one to one into ApiRecipientInfo without
        // reformatting, and a null recipientInfo gives null.
        val recipient = recipientInfo?.let {
            ApiRecipientInfo(
                walletOwner = it.walletOwner,
                walletId = it.walletId,
                country = it.country,
                pan = it.pan,
                cardHolder = it.cardHolder,
                dayOfBirth = it.dayOfBirth,
                address = it.address,
                city = it.city,
                stateCode = it.stateCode,
                firstName = it.firstName,
                lastName = it.lastName
            )
        }

        // Assigned even when null, so verify, tokenize and payout requests always send no
        // recipient.
        apiRequest.recipientInfo = recipient
    }

}
