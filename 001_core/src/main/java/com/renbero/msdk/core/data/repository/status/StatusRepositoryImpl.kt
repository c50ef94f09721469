/*
 * Fetches status from the payment API and turns the raw payment into a domain StatusResponse. The
 * request is built from the optional method code and type and sent through the data source. On
 * success, the payment is mapped with a PaymentMapper built from the injected Json. Any error
 * response is passed through untouched.
 */
package com.renbero.msdk.core.data.repository.status

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.PaymentNotFoundException
import com.renbero.msdk.core.data.source.network.PaymentApiDataSource
import com.renbero.msdk.core.data.source.network.entities.status.ApiStatusRequest
import com.renbero.msdk.core.domain.entities.status.StatusResponse
import com.renbero.msdk.core.mappers.payment.PaymentMapper

import kotlinx.serialization.json.Json

internal class StatusRepositoryImpl(
    private val paymentApiDataSource: PaymentApiDataSource,
    jsonSerializer: Json,
) : StatusRepository {
    /**
     * The mapper is created once per repository and reused for each status call.
     */
    private val paymentMapper = PaymentMapper(jsonSerializer)

    override suspend fun status(
        methodCode: String?,
        methodType: Int?,
    ): Response<StatusResponse> {
        val request = ApiStatusRequest(
            methodCode = methodCode,
            methodType = methodType,
        )

        return when (val apiResponse = paymentApiDataSource.status(request)) {
            is Response.Success -> {
                val response = apiResponse.value
                // This is null when the response carries no payment. The mapper runs only when a
                // payment is present.
                val payment = response.payment?.let { paymentMapper.transform(it) }
                if (payment != null) {
                    Response.Success(
                        StatusResponse(
                            status = response.status,
                            payment = payment,
                        )
                    )
                } else {
                    // A success without a payment is turned into a General error, so callers never
                    // receive a StatusResponse lacking one.
                    Response.Error.General(
                        PaymentNotFoundException("Payment object not found in status response")
                    )
                }
            }
            is Response.Error -> apiResponse
        }
    }
}
