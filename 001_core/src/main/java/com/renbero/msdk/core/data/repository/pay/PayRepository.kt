/*
 * Declares the suspend payment calls: one per way of paying (card details, saved card by account
 * id, card token, Google Pay token or Apple Pay token) and per operation (sale, auth, verify,
 * tokenize or payout). Every call returns a Response wrapping SaleResponse, so callers handle each
 * outcome the same way. Every call takes an optional list of customer fields. Ten of the fifteen
 * calls also take optional recipient info.
 */
package com.renbero.msdk.core.data.repository.pay

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.customer.PaymentFieldValue
import com.renbero.msdk.core.domain.entities.customer.SenderFieldValue
import com.renbero.msdk.core.domain.entities.sale.SaleResponse
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePayEnvironment

internal interface PayRepository {

    //MARK: Payment

    suspend fun cardSale(
        cvv: String,
        pan: String,
        year: Int,
        month: Int,
        cardHolder: String,
        saveCard: Boolean = false,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?,
        storedCardType: Int?
    ): Response<SaleResponse>

    /**
     * Google Pay calls send the merchant id and environment along with the token; gpayAuth and
     * gpayVerify below take the same three values.
     */
    suspend fun gpaySale(
        merchantId: String,
        token: String,
        environment: GooglePayEnvironment,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?
    ): Response<SaleResponse>

    /**
     * Apple Pay calls take only the token plus the optional lists, with no merchant id or
     * environment.
     */
    suspend fun applePaySale(
        token: String,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?
    ): Response<SaleResponse>

    /**
     * Takes the same parameters as cardSale, including saveCard defaulting to false. In Kotlin
     * that default is declared only here, because overriding implementations cannot redeclare it.
     */
    suspend fun cardAuth(
        cvv: String,
        pan: String,
        year: Int,
        month: Int,
        cardHolder: String,
        saveCard: Boolean = false,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?,
        storedCardType: Int?
    ): Response<SaleResponse>

    suspend fun gpayAuth(
        merchantId: String,
        token: String,
        environment: GooglePayEnvironment,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?
    ): Response<SaleResponse>

    /**
     * Unlike gpaySale and gpayAuth, this call takes no recipient info; applePayVerify drops it the
     * same way.
     */
    suspend fun gpayVerify(
        merchantId: String,
        token: String,
        environment: GooglePayEnvironment,
        customerFields: List<CustomerFieldValue>?
    ): Response<SaleResponse>

    suspend fun applePayAuth(
        token: String,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?
    ): Response<SaleResponse>

    suspend fun applePayVerify(
        token: String,
        customerFields: List<CustomerFieldValue>?
    ): Response<SaleResponse>

    /**
     * Saved-card calls name the card by its Long accountId and still need the cvv, but take no
     * pan, expiry or holder name.
     */
    suspend fun savedCardSale(
        cvv: String,
        accountId: Long,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?
    ): Response<SaleResponse>

    suspend fun savedCardAuth(
        cvv: String,
        accountId: Long,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?
    ): Response<SaleResponse>

    /**
     * Takes no saveCard flag and no recipient info, unlike cardSale and cardAuth.
     */
    suspend fun cardVerify(
        cvv: String,
        pan: String,
        year: Int,
        month: Int,
        cardHolder: String,
        customerFields: List<CustomerFieldValue>?,
        storedCardType: Int?
    ): Response<SaleResponse>

    /**
     * The only card call with no cvv parameter, and it also takes no recipient info.
     */
    suspend fun cardTokenize(
        pan: String,
        year: Int,
        month: Int,
        cardHolder: String,
        customerFields: List<CustomerFieldValue>?
    ): Response<SaleResponse>


    /**
     * accountToken is nullable in both token calls, while the cvv stays required.
     */
    suspend fun cardTokenSale(
        cvv: String,
        accountToken: String?,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?
    ): Response<SaleResponse>

    suspend fun cardTokenAuth(
        cvv: String,
        accountToken: String?,
        customerFields: List<CustomerFieldValue>?,
        recipientInfo: RecipientInfo?
    ): Response<SaleResponse>

    /**
     * Makes cvv, year, month and cardHolder nullable and requires saveCard with no default. It
     * replaces recipient info with lists of sender fields and payment fields.
     */
    suspend fun cardPayout(
        cvv: String?,
        pan: String,
        year: Int?,
        month: Int?,
        cardHolder: String?,
        saveCard: Boolean,
        customerFields: List<CustomerFieldValue>?,
        senderFields: List<SenderFieldValue>?,
        paymentFields: List<PaymentFieldValue>?
    ): Response<SaleResponse>
}
