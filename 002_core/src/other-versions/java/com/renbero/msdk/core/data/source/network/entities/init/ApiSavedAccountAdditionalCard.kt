/*
 * Serializable pair of optional expiry and type strings; each falls back to null when missing from
 * decoded input.
 */
package com.renbero.msdk.core.data.source.network.entities.init

import kotlinx.serialization.Serializable

@Serializable
data class ApiSavedAccountAdditionalCard (

  val expiry  : String? = null,
  val type    : String? = null

)
