/*
 * Builds the network init request from a PaymentInfo by copying its payment, customer, region,
 * signature and display fields one to one. The optional 3-D Secure data given at construction is
 * converted by a nested mapper and attached as secureInfo.
 */
package com.renbero.msdk.core.mappers.init

import com.renbero.msdk.core.data.source.network.entities.init.ApiInitRequest
import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecureInfo
import com.renbero.msdk.core.mappers.Mapper
import com.renbero.msdk.core.mappers.init.threeDSecure.ApiInit3DSecureRequestObjectMapper

internal class ApiInitRequestFromPaymentInfoMapper(
    private val threeDSecureInfo: ThreeDSecureInfo?
) : Mapper<PaymentInfo, ApiInitRequest> {

    /**
     * One converter is created per instance and reused on each transform call.
     */
    private val _init3DSecureRequestObjectMapper = ApiInit3DSecureRequestObjectMapper()

    /**
     * secureInfo is null whenever no ThreeDSecureInfo was passed in, so the request is still built
     * without 3-D Secure data.
     */
    override fun transform(from: PaymentInfo): ApiInitRequest =
        ApiInitRequest(
            projectId = from.projectId,
            paymentId = from.paymentId,
            paymentAmount = from.paymentAmount,
            paymentDescription = from.paymentDescription,
            paymentCurrency = from.paymentCurrency,
            customerId = from.customerId,
            regionCode = from.regionCode,
            signature = from.signature,
            token = from.token,
            languageCode = from.languageCode,
            forcePaymentMethod = from.forcePaymentMethod,
            hideSavedWallets = from.hideSavedWallets,
            secureInfo = threeDSecureInfo?.let { _init3DSecureRequestObjectMapper.transform(it) }
        )
}
