/*
 * Converts a domain error event into the network request body by copying each field one-to-one,
 * with no renaming, defaults or filtering.
 */
package com.renbero.msdk.core.mappers.analytics

import com.renbero.msdk.core.data.source.network.entities.analytics.error.ApiErrorEventRequest
import com.renbero.msdk.core.domain.entities.analytics.error.ErrorEvent
import com.renbero.msdk.core.mappers.Mapper

internal class ApiErrorEventRequestMapper : Mapper<ErrorEvent, ApiErrorEventRequest> {

    override fun transform(from: ErrorEvent): ApiErrorEventRequest {
        // Field names match on both sides; a field added to ErrorEvent is not sent unless it is
        // also copied here.
        return ApiErrorEventRequest(
            version = from.version,
            device = from.device,
            model = from.model,
            manufacturer = from.manufacturer,
            exceptionName = from.exceptionName,
            exceptionDescription = from.exceptionDescription,
            projectId = from.projectId,
            paymentId = from.paymentId,
            customerId = from.customerId,
            signature = from.signature
        )
    }

}
