/*
 * Suspend contract to process a notification, returning a Response with no payload.
 */
package com.renbero.msdk.core.data.repository.process

import com.renbero.msdk.core.base.Response

internal interface ProcessRepository {
    suspend fun processNotification(): Response<Unit>
}
