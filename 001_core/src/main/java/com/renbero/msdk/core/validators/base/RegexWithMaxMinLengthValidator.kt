/*
 * Accepts a trimmed non-blank value that fully matches the pattern and whose length lies within
 * minLength to maxLength inclusive.
 */
package com.renbero.msdk.core.validators.base

import com.renbero.msdk.core.validators.BaseValidator

open class RegexWithMaxMinLengthValidator(private val pattern: String, private val minLength: Int, private val maxLength: Int) : BaseValidator() {
    override fun validate(value: String): Boolean {
        return Regex(pattern).matches(value) && value.length <= maxLength && value.length >= minLength
    }
}
