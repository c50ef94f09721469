/*
 * Generic holder pairing an optional type string with an optional payload of type T.
 */
package com.renbero.msdk.core.domain.entities.ws

class WsResultResponse<T>(
    val type: String? = null,
    val data: T? = null
)
