/*
 * Suspend contract for querying status, optionally taking a method code and type, both null by
 * default.
 */
package com.renbero.msdk.core.data.repository.status

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.domain.entities.status.StatusResponse

internal interface StatusRepository {
    suspend fun status(
        methodCode: String? = null,
        methodType: Int? = null,
    ): Response<StatusResponse>
}
