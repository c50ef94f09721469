/*
 * Serializable request base whose mutable sid stays null unless a caller assigns it.
 */
package com.renbero.msdk.core.data.source.network.entities.base

import kotlinx.serialization.Serializable

@Serializable
internal abstract class ApiBaseRequest {
    var sid: String? = null
}
