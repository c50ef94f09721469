/*
 * Declares the contract for sending an error event, with a response that may hold no value.
 */
package com.renbero.msdk.core.data.repository.analytics

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.domain.entities.analytics.error.ErrorEvent

internal interface AnalyticsRepository {
    suspend fun error(errorEvent: ErrorEvent): Response<Unit?>
}
