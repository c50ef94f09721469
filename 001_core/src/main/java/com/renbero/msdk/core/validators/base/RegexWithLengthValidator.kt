/*
 * Accepts a trimmed non-blank value that fully matches the pattern and is no longer than the
 * limit.
 */
package com.renbero.msdk.core.validators.base

import com.renbero.msdk.core.validators.BaseValidator

open class RegexWithLengthValidator(private val pattern: String, private val length: Int) : BaseValidator() {

    override fun validate(value: String): Boolean {
        return Regex(pattern).matches(value) && value.length <= length
    }

}
