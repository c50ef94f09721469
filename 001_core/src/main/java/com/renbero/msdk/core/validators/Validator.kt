/*
 * Declares one check that reports whether a string value is acceptable.
 */
package com.renbero.msdk.core.validators

interface Validator {
    fun isValid(value: String): Boolean
}
