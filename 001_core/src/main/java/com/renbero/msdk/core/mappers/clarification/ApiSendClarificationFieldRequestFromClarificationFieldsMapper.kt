/*
 * Builds the clarification submission body by turning field values into a name-to-value map.
 */
package com.renbero.msdk.core.mappers.clarification

import com.renbero.msdk.core.data.source.network.entities.clarification.ApiSendClarificationFieldsRequest
import com.renbero.msdk.core.domain.entities.clarification.ClarificationFieldValue
import com.renbero.msdk.core.mappers.Mapper

internal class ApiSendClarificationFieldRequestFromClarificationFieldsMapper :
    Mapper<List<ClarificationFieldValue>, ApiSendClarificationFieldsRequest> {

    override fun transform(from: List<ClarificationFieldValue>): ApiSendClarificationFieldsRequest =
        ApiSendClarificationFieldsRequest(
            fields = from.filter { it.value.isNotEmpty() }.associate { it.name to it.value }
        )
}
