/*
 * Declares the contract for submitting clarification field values, where a successful response may
 * still carry no result.
 */
package com.renbero.msdk.core.data.repository.clarification

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.domain.entities.clarification.ClarificationFieldValue
import com.renbero.msdk.core.domain.entities.clarification.SendClarificationResponse

internal interface ClarificationRepository {

    suspend fun send(clarificationFields: List<ClarificationFieldValue>): Response<SendClarificationResponse?>
}
