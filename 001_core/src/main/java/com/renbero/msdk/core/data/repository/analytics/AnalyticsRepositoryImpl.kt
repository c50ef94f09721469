/*
 * Reports an error event: the event is mapped to a request, which goes to the analytics data
 * source, and that source's response is returned untouched.
 */
package com.renbero.msdk.core.data.repository.analytics

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.AnalyticsApiDataSource
import com.renbero.msdk.core.domain.entities.analytics.error.ErrorEvent
import com.renbero.msdk.core.mappers.analytics.ApiErrorEventRequestMapper

internal class AnalyticsRepositoryImpl(
    private val analyticsApiDataSource: AnalyticsApiDataSource,
) : AnalyticsRepository {
    /**
     * A single mapper instance is made for each repository and reused on every call.
     */
    private val mapper = ApiErrorEventRequestMapper()
    override suspend fun error(errorEvent: ErrorEvent): Response<Unit?> {
        val request = mapper.transform(from = errorEvent)
        return analyticsApiDataSource.error(request = request)
    }
}
