/*
 * Serializable response to an account removal, adding no fields beyond those of the base response
 * type.
 */
package com.renbero.msdk.core.data.source.network.entities.customer.account

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseResponse
import kotlinx.serialization.Serializable

@Serializable
class ApiAccountRemoveResponse: ApiBaseResponse()
