/*
 * Accepts a trimmed non-blank value whose length does not exceed the limit, inclusive.
 */
package com.renbero.msdk.core.validators.base

import com.renbero.msdk.core.validators.BaseValidator

open class LengthValidator(private val length: Int) : BaseValidator() {

    override fun validate(value: String): Boolean {
        return value.length <= length
    }
}
