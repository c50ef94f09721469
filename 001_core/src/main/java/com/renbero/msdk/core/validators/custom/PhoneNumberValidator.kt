package com.renbero.msdk.core.validators.custom

import com.renbero.msdk.core.validators.base.RegexValidator

/**
 * Digits only, with an optional leading "+", at most 15 digits as in international numbering.
 */
class PhoneNumberValidator : RegexValidator("^\\+?\\d{5,15}$")
