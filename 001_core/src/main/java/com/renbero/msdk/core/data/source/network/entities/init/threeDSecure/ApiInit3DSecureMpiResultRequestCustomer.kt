/*
 * Customer wrapper placing the MPI result under the snake_case key mpi_result; it is null by
 * default.
 */
package com.renbero.msdk.core.data.source.network.entities.init.threeDSecure

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiInit3DSecureMpiResultRequestCustomer(
    @SerialName("mpi_result")
    val mpiResult: ApiInit3DSecureMpiResultRequestMpiResult? = null
)
