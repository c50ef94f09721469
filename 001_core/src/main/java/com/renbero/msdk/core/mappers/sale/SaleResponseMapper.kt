/*
 * Flattens a network sale response into the domain SaleResponse by lifting request and payment
 * identifiers out of their nested objects.
 */
package com.renbero.msdk.core.mappers.sale

import com.renbero.msdk.core.data.source.network.entities.sale.ApiSaleResponse
import com.renbero.msdk.core.domain.entities.sale.SaleResponse
import com.renbero.msdk.core.domain.entities.threeDSecure.AcsReturnUrl
import com.renbero.msdk.core.mappers.Mapper

/**
 *  Mapper for [ApiSaleResponse] to [SaleResponse].
 */
internal class SaleResponseMapper : Mapper<ApiSaleResponse, SaleResponse> {
    /**
     * A missing request or general object gives null for the ids read through it instead of
     * throwing. acsReturnUrl is rebuilt only when present, and only its returnUrl is kept.
     */
    override fun transform(from: ApiSaleResponse): SaleResponse = with(from) {
        SaleResponse(
            status = status,
            requestId = request?.requestId,
            projectId = request?.general?.projectId,
            paymentId = request?.general?.paymentId,
            acsReturnUrl = acsReturnUrl?.let { AcsReturnUrl(returnUrl = it.returnUrl) }
        )
    }
}
