/*
 * Declares a suspending call that sends an ApiErrorEventRequest and yields a Response that carries
 * no value.
 */
package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.entities.analytics.error.ApiErrorEventRequest

internal interface AnalyticsApiDataSource {

    suspend fun error(request: ApiErrorEventRequest): Response<Unit>
}
