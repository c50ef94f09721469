/*
 * Accepts a trimmed value that parses to an integer from 1 to 12; unparseable text yields false.
 */
package com.renbero.msdk.core.validators.custom

import com.renbero.msdk.core.validators.BaseValidator

class MonthValidator: BaseValidator() {

    override fun validate(value: String): Boolean {
        return try {
            // For example, "07" parses to 7.
            val month = value.toInt()
            1 <= month && month < 13
        } catch (e: Exception) {
            false
        }
    }
}
