/*
 * Wraps a Payment that may be null in a clarification response.
 */
package com.renbero.msdk.core.domain.entities.clarification

import com.renbero.msdk.core.domain.entities.payment.Payment

internal data class SendClarificationResponse(
    val payment: Payment? = null,
)
