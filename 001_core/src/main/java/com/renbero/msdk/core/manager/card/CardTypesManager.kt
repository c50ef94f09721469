/*
 * Finds the first card type whose regular expression matches a card number; types without a
 * pattern are skipped and list order decides which match wins.
 */
package com.renbero.msdk.core.manager.card

import com.renbero.msdk.core.domain.entities.init.PaymentMethodCard

class CardTypesManager(internal val cardTypes: List<PaymentMethodCard> = emptyList()) {

    fun search(pan: String): PaymentMethodCard? {
        if (pan.isEmpty()) return null
        return cardTypes
            .filter { it.regExp.isNullOrEmpty().not() }
            .find { cardType ->
                cardType.regExp!!.toRegex().containsMatchIn(
                    padPanToMinLength(pan.replace(" ", ""), cardType.minLength ?: 6)
                )
            }
    }

    // Pads the PAN with trailing zeros up to minLength
    private fun padPanToMinLength(pan: String, minLength: Int): String {
        var mutablePan = pan
        for (i in mutablePan.length until minLength) mutablePan += "0"
        return mutablePan
    }

    companion object {
        fun default() = CardTypesManager(listOf())
    }
}
