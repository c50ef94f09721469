/*
 * Submits clarification fields: the whole list is mapped into a single request and sent through
 * the payment data source. A successful reply is rebuilt into the domain response, while errors
 * pass through unchanged.
 */
package com.renbero.msdk.core.data.repository.clarification

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.PaymentApiDataSource
import com.renbero.msdk.core.domain.entities.clarification.ClarificationFieldValue
import com.renbero.msdk.core.domain.entities.clarification.SendClarificationResponse
import com.renbero.msdk.core.mappers.clarification.ApiSendClarificationFieldRequestFromClarificationFieldsMapper
import com.renbero.msdk.core.mappers.payment.PaymentMapper

import kotlinx.serialization.json.Json

internal class ClarificationRepositoryImpl(
    private val paymentApiDataSource: PaymentApiDataSource,
    jsonSerializer: Json
) : ClarificationRepository {

    private val mapper = ApiSendClarificationFieldRequestFromClarificationFieldsMapper()
    /**
     * The payment mapper is built from the injected Json serializer, which the class does not keep
     * anywhere else.
     */
    private val paymentMapper = PaymentMapper(jsonSerializer)
    override suspend fun send(
        clarificationFields: List<ClarificationFieldValue>
    ): Response<SendClarificationResponse?> {

        val request = mapper.transform(from = clarificationFields)
        val response = paymentApiDataSource.sendClarificationFields(request)

        // An error is returned as the same object. A success always wraps a new response object,
        // and a missing payment in the reply stays null rather than failing.
        return when (response) {
            is Response.Error -> response
            is Response.Success -> Response.Success(
                SendClarificationResponse(
                    payment = response.value.payment?.let { paymentMapper.transform(it) }
                )
            )
        }
    }
}
