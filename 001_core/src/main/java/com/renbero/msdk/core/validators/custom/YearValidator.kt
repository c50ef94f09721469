/*
 * Accepts exactly four digits, with no range check, so 0000 passes.
 */
package com.renbero.msdk.core.validators.custom

import com.renbero.msdk.core.validators.base.RegexValidator

class YearValidator : RegexValidator("^\\d{4}$")
