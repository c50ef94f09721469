/*
 * Serializable record of one scheduled recurrent payment, holding an optional date and amount.
 */
package com.renbero.msdk.core.domain.entities

import kotlinx.serialization.Serializable

@Serializable
public open class RecurrentInfoSchedule(
    public val date: String? = null,
    public val amount: Long? = null
)
