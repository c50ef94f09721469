package com.renbero.msdk.core.validators.custom

import com.renbero.msdk.core.validators.base.RegexWithMaxMinLengthValidator

/**
 * Letters, digits, spaces and dashes, 3 to 10 characters, e.g. "10115" or "SW1A 1AA".
 */
class PostalCodeValidator : RegexWithMaxMinLengthValidator("^[A-Za-z0-9 -]+$", 3, 10)
