/*
 * Declares a serializable card base whose subclasses must each supply an optional cvv.
 */
package com.renbero.msdk.core.data.source.network.entities.card

import kotlinx.serialization.Serializable

@Serializable
internal abstract class ApiBaseCard {
    abstract val cvv : String?
}
