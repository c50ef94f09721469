package com.renbero.msdk.ui

/**
 * What the payment flow does with the card or wallet: pay (Sale), hold the amount (Auth), check the
 * card (Verify) or save it for later payments (Tokenize).
 */
enum class SDKActionType {
    Sale,
    Auth,
    Verify,
    Tokenize
}
