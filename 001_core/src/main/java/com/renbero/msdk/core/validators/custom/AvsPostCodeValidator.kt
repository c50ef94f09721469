package com.renbero.msdk.core.validators.custom

import com.renbero.msdk.core.validators.base.RegexWithLengthValidator

/**
 * Post code for the address check: letters, digits, spaces and dashes, at most 10 characters.
 */
class AvsPostCodeValidator : RegexWithLengthValidator("^[A-Za-z0-9 -]+$", 10)
