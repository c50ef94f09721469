/*
 * Fulfils the notification-processing contract by handing the call straight to the payment API
 * data source and returning its Response unchanged.
 */
package com.renbero.msdk.core.data.repository.process

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.PaymentApiDataSource

internal class ProcessRepositoryImpl(
    private val paymentApiDataSource: PaymentApiDataSource
) : ProcessRepository {
    override suspend fun processNotification(): Response<Unit> {
        return paymentApiDataSource.processNotification()
    }
}
