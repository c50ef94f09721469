/*
 * Accepts one or more digits and nothing else, so empty text fails.
 */
package com.renbero.msdk.core.validators.custom

import com.renbero.msdk.core.validators.base.RegexValidator

class FxcmAccountNumberValidator : RegexValidator("^\\d+$")
