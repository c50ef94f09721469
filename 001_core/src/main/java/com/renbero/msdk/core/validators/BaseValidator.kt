/*
 * Trims the input, rejects blank values, and passes the trimmed text to the subclass's validate.
 */
package com.renbero.msdk.core.validators

abstract class BaseValidator : Validator {
    override fun isValid(value: String): Boolean {
        val trimmedData = value.trim()
        if (trimmedData.isEmpty()) {
            return false
        }
        return validate(trimmedData)
    }

    abstract fun validate(value: String): Boolean
}
