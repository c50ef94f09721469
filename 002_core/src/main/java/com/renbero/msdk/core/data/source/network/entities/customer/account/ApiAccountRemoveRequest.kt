/*
 * Serializable request body naming the saved account to remove, extending the shared base request
 * type.
 */
package com.renbero.msdk.core.data.source.network.entities.customer.account

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id defaults to null, and whether a null id is written out depends on the serializer's
 * configuration.
 */
@Serializable
internal data class ApiAccountRemoveRequest(
    @SerialName("saved_account_id")
    val savedAccountId: Long? = null,
): ApiBaseRequest()
