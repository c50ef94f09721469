/*
 * Maps a JSON object's optional "return_url" key to returnUrl, which stays null when the key is
 * absent.
 */
package com.renbero.msdk.core.data.source.network.entities.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiAcsReturnUrl(@SerialName("return_url") val returnUrl: String? = null)
