/*
 * Declares the contract for removing a saved account by its id.
 */
package com.renbero.msdk.core.data.repository.customer

import com.renbero.msdk.core.base.Response

internal interface CustomerRepository {
    suspend fun accountRemove(accountId: Long): Response<Boolean>
}
