package com.renbero.msdk.core.validators.custom

import com.renbero.msdk.core.validators.base.RegexWithLengthValidator

/**
 * Street address for the address check: letters, digits, spaces and , . / # ' -, at most 50
 * characters.
 */
class AvsStreetAddressValidator : RegexWithLengthValidator("^[\\p{L}0-9 ,./#'-]+$", 50)
