package com.renbero.msdk.core.domain.entities

/**
 * Recipient data sent with a payment; every field is optional.
 */
class RecipientInfo(
    val walletOwner: String? = null,
    val walletId: String? = null,
    val country: String? = null,
    val pan: String? = null,
    val cardHolder: String? = null,
    val dayOfBirth: String? = null,
    val address: String? = null,
    val city: String? = null,
    val stateCode: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
)
