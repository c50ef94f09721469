/*
 * Converts the domain 3-D Secure description into the network request object used at init time.
 * Four independent sections are built: merchant risk from the payment info, and account, shipping
 * and MPI result from the customer info. Each section is wrapped in its own request and customer
 * or payment envelope, and collapses to null when every field it tests is null or empty. A billing
 * region code from the customer info goes on the result as well. The mapper keeps no state, so
 * each transform call depends only on its argument.
 */
package com.renbero.msdk.core.mappers.init.threeDSecure

import com.renbero.msdk.core.data.source.network.entities.init.ApiInit3DSecureRequestObject
import com.renbero.msdk.core.data.source.network.entities.init.threeDSecure.ApiInit3DSecureAccountRequest
import com.renbero.msdk.core.data.source.network.entities.init.threeDSecure.ApiInit3DSecureCustomerAccountRequest
import com.renbero.msdk.core.data.source.network.entities.init.threeDSecure.ApiInit3DSecureCustomerAccountRequestCustomer
import com.renbero.msdk.core.data.source.network.entities.init.threeDSecure.ApiInit3DSecureGiftCardRequest
import com.renbero.msdk.core.data.source.network.entities.init.threeDSecure.ApiInit3DSecureMpiResultRequest
import com.renbero.msdk.core.data.source.network.entities.init.threeDSecure.ApiInit3DSecureMpiResultRequestCustomer
import com.renbero.msdk.core.data.source.network.entities.init.threeDSecure.ApiInit3DSecureMpiResultRequestMpiResult
import com.renbero.msdk.core.data.source.network.entities.init.threeDSecure.ApiInit3DSecurePaymentRequest
import com.renbero.msdk.core.data.source.network.entities.init.threeDSecure.ApiInit3DSecurePaymentRequestPayment
import com.renbero.msdk.core.data.source.network.entities.init.threeDSecure.ApiInit3DSecureShippingRequest
import com.renbero.msdk.core.data.source.network.entities.init.threeDSecure.ApiInit3DSecureShippingRequestCustomer
import com.renbero.msdk.core.data.source.network.entities.init.threeDSecure.ApiInit3DSecureShippingRequestShipping
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecureInfo
import com.renbero.msdk.core.mappers.Mapper

/**
 * Stateless implementation of the shared Mapper contract, so one instance can serve any number of
 * conversions.
 */
internal class ApiInit3DSecureRequestObjectMapper :
    Mapper<ThreeDSecureInfo, ApiInit3DSecureRequestObject> {

    /**
     * Each local below is computed on its own from either the payment or the customer part of the
     * input, and the five results meet only in the final constructor call; a null payment or
     * customer simply leaves its sections null.
     */
    override fun transform(from: ThreeDSecureInfo): ApiInit3DSecureRequestObject {

        val payment = from.threeDSecurePaymentInfo
        // The section is kept when any of reorder, preorderPurchase, challengeIndicator or
        // challengeWindow is non-empty, or when a gift card object exists at all. preorderDate is
        // copied but not tested, so a payment whose only value is preorderDate maps to a null
        // section.
        val apiPaymentRiskInfo = payment?.let { payment ->

            if (!payment.reorder.isNullOrEmpty() || !payment.preorderPurchase.isNullOrEmpty()
                || !payment.challengeIndicator.isNullOrEmpty() || !payment.challengeWindow.isNullOrEmpty()
                || payment.giftCard != null
            ) {

                // Gift card fields are tested with plain null checks rather than emptiness. A gift
                // card whose three fields are all null still passes the outer test above, yielding
                // a payment section whose giftCardRequest is null.
                val apiGiftCard = payment.giftCard?.let { giftCard ->

                    if (giftCard.amount != null || giftCard.currency != null || giftCard.count != null) {
                        ApiInit3DSecureGiftCardRequest(
                            amount = giftCard.amount,
                            currency = giftCard.currency,
                            count = giftCard.count
                        )
                    } else {
                        null
                    }
                }

                // Domain names are renamed for the wire here: preorderDate becomes preorder and
                // challengeWindow becomes challengeWindowSize.
                ApiInit3DSecurePaymentRequest(
                    payment = ApiInit3DSecurePaymentRequestPayment(
                        reorder = payment.reorder,
                        preorderPurchase = payment.preorderPurchase,
                        preorder = payment.preorderDate,
                        challengeIndicator = payment.challengeIndicator,
                        challengeWindowSize = payment.challengeWindow,
                        giftCardRequest = apiGiftCard
                    )
                )
            } else {
                null
            }
        }

        val customer = from.threeDSecureCustomerInfo
        // The customer account section is dropped only when addressMatch, homePhone and workPhone
        // are all null or empty and accountInfo is null.
        val apiAccountInfo = customer?.let { customerAccountInfo ->

            if (customerAccountInfo.addressMatch.isNullOrEmpty()
                && customerAccountInfo.homePhone.isNullOrEmpty()
                && customerAccountInfo.workPhone.isNullOrEmpty()
                && customerAccountInfo.accountInfo == null
            ) {

                null
            } else {

                // A non-null accountInfo keeps the outer section alive even if the inner check
                // below turns it into null, giving a customer envelope with accountInfo set to
                // null.
                val accountInfo = customerAccountInfo.accountInfo
                val apiAccount = accountInfo?.let {

                    // String fields are tested with isNullOrEmpty and the numeric counters with a
                    // null check; a single set field, for example purchaseNumber = 3 with
                    // everything else null, is enough to build the full account request.
                    if (it.additional.isNullOrEmpty()
                        && it.ageIndicator.isNullOrEmpty()
                        && it.date.isNullOrEmpty()
                        && it.changeIndicator.isNullOrEmpty()
                        && it.changeDate.isNullOrEmpty()
                        && it.passChangeIndicator.isNullOrEmpty()
                        && it.passChangeDate.isNullOrEmpty()
                        && it.purchaseNumber == null
                        && it.provisionAttempts == null
                        && it.activityDay == null
                        && it.activityYear == null
                        && it.paymentAgeIndicator.isNullOrEmpty()
                        && it.paymentAge.isNullOrEmpty()
                        && it.suspiciousActivity.isNullOrEmpty()
                        && it.authMethod.isNullOrEmpty()
                        && it.authTime.isNullOrEmpty()
                        && it.authData.isNullOrEmpty()
                    ) {
                        null
                    } else {
                        // Fields are read from accountInfo rather than it, which is the same
                        // object captured above. Several are renamed: provisionAttempts to
                        // addCardAttempts, activityDay and activityYear to transactionCountDay and
                        // transactionCountYear, paymentAgeIndicator to createAccountAge.
                        ApiInit3DSecureAccountRequest(
                            additionalPurchase = accountInfo.additional,
                            ageIndicator = accountInfo.ageIndicator,
                            accountCreationDate = accountInfo.date,
                            accountUpdateIndicator = accountInfo.changeIndicator,
                            accountUpdateDate = accountInfo.changeDate,
                            passwordChangeIndicator = accountInfo.passChangeIndicator,
                            passwordChangeDate = accountInfo.passChangeDate,
                            purchasesSixMonthCount = accountInfo.purchaseNumber,
                            addCardAttempts = accountInfo.provisionAttempts,
                            transactionCountDay = accountInfo.activityDay,
                            transactionCountYear = accountInfo.activityYear,
                            createAccountAge = accountInfo.paymentAgeIndicator,
                            paymentAccountDate = accountInfo.paymentAge,
                            suspiciousIndicator = accountInfo.suspiciousActivity,
                            authenticationMethod = accountInfo.authMethod,
                            authenticationTime = accountInfo.authTime,
                            authenticationData = accountInfo.authData
                        )
                    }
                }

                // Phones and addressMatch are copied as given, so an empty string on one of them
                // travels to the request when another field kept the section.
                ApiInit3DSecureCustomerAccountRequest(
                    customer = ApiInit3DSecureCustomerAccountRequestCustomer(
                        addressMatch = customerAccountInfo.addressMatch,
                        homePhone = customerAccountInfo.homePhone,
                        workPhone = customerAccountInfo.workPhone,
                        accountInfo = apiAccount
                    )
                )
            }
        }

        // Shipping is read from the customer info, so a null customer or null shippingInfo gives
        // no shipping section; otherwise all eleven string fields must be null or empty for it to
        // be dropped.
        val apiShippingInfo = customer?.shippingInfo?.let { shippingInfo ->

            if (shippingInfo.type.isNullOrEmpty()
                && shippingInfo.deliveryTime.isNullOrEmpty()
                && shippingInfo.deliveryEmail.isNullOrEmpty()
                && shippingInfo.addressUsageIndicator.isNullOrEmpty()
                && shippingInfo.addressUsage.isNullOrEmpty()
                && shippingInfo.city.isNullOrEmpty()
                && shippingInfo.country.isNullOrEmpty()
                && shippingInfo.address.isNullOrEmpty()
                && shippingInfo.postal.isNullOrEmpty()
                && shippingInfo.regionCode.isNullOrEmpty()
                && shippingInfo.nameIndicator.isNullOrEmpty()
            ) {
                null
            } else {
                // Wrapped as customer, then shipping, to match the nested request shape;
                // addressUsage maps to addressUsageDate and address to address1.
                ApiInit3DSecureShippingRequest(
                    customer = ApiInit3DSecureShippingRequestCustomer(
                        shipping = ApiInit3DSecureShippingRequestShipping(
                            type = shippingInfo.type,
                            deliveryTimeframe = shippingInfo.deliveryTime,
                            deliveryEmailAddress = shippingInfo.deliveryEmail,
                            addressUsageIndicator = shippingInfo.addressUsageIndicator,
                            addressUsageDate = shippingInfo.addressUsage,
                            city = shippingInfo.city,
                            country = shippingInfo.country,
                            address1 = shippingInfo.address,
                            postal = shippingInfo.postal,
                            regionCode = shippingInfo.regionCode,
                            nameIndicator = shippingInfo.nameIndicator
                        )
                    )
                )
            }
        }

        // MPI result data also comes from the customer info and is kept when any of
        // acsOperationId, authenticationFlow or authenticationTimestamp is non-empty.
        val mpiResult = customer?.mpiResultInfo?.let { mpiResultInfo ->

            if (mpiResultInfo.acsOperationId.isNullOrEmpty()
                && mpiResultInfo.authenticationFlow.isNullOrEmpty()
                && mpiResultInfo.authenticationTimestamp.isNullOrEmpty()
            ) {
                null
            } else {
                ApiInit3DSecureMpiResultRequest(
                    customer = ApiInit3DSecureMpiResultRequestCustomer(
                        mpiResult = ApiInit3DSecureMpiResultRequestMpiResult(
                            authenticationFlow = mpiResultInfo.authenticationFlow,
                            authenticationTimestamp = mpiResultInfo.authenticationTimestamp,
                            acsOperationId = mpiResultInfo.acsOperationId
                        )
                    )
                )
            }
        }

        // billingRegionCode is passed through without an emptiness check, unlike the sections, so
        // an empty code is kept while a null customer yields null.
        return ApiInit3DSecureRequestObject(
            billingRegionCode = customer?.billingRegionCode,
            paymentMerchantRisk = apiPaymentRiskInfo,
            customerAccountInfo = apiAccountInfo,
            customerShipping = apiShippingInfo,
            customerMpiResult = mpiResult
        )
    }
}
