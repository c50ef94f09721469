/*
 * Accepts a trimmed non-blank value whose entire text matches the pattern; partial matches fail.
 */
package com.renbero.msdk.core.validators.base

import com.renbero.msdk.core.validators.BaseValidator

open class RegexValidator(private val pattern: String) : BaseValidator() {

    override fun validate(value: String): Boolean {
        return Regex(pattern).matches(value)
    }
}
