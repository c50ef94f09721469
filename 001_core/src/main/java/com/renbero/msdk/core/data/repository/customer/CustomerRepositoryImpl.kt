/*
 * Removes a saved account through the payment data source and turns the reply's status into a
 * true-or-false result.
 */
package com.renbero.msdk.core.data.repository.customer

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.PaymentApiDataSource
import com.renbero.msdk.core.data.source.network.entities.customer.account.ApiAccountRemoveRequest

internal class CustomerRepositoryImpl(
    private val paymentApiDataSource: PaymentApiDataSource,
) : CustomerRepository {

    private val SUCCESS = "success"

    override suspend fun accountRemove(accountId: Long): Response<Boolean> {
        val request = ApiAccountRemoveRequest(savedAccountId = accountId)
        // Gives true only when the status exactly matches the string held in SUCCESS, so any other
        // status gives false. Errors are returned unchanged.
        return paymentApiDataSource.accountRemove(request = request).let { response ->
            when (response) {
                is Response.Success -> Response.Success(value = response.value.status == SUCCESS)
                is Response.Error -> response
            }
        }
    }
}
