package com.renbero.msdk.core.domain.entities

/**
 * Card expiry date; requests accept it when both parts are above zero.
 */
class CardDate(val month: Int, val year: Int)
