/*
 * Accepts the trimmed digit string when its Luhn sum is a multiple of ten.
 */
package com.renbero.msdk.core.validators.custom

import com.renbero.msdk.core.validators.BaseValidator

class PanValidator : BaseValidator() {

    // Luhn checksum
    override fun validate(value: String): Boolean {
        var sum = 0
        for (i in value.length - 1 downTo 0 step 2) {
            sum += value[i] - '0'
        }
        // The second digit from the right and every other digit leftward are doubled; for example,
        // 8 doubles to 16 and counts as 7.
        for (i in value.length - 2 downTo 0 step 2) {
            val num = (value[i] - '0') * 2
            sum += if (num > 9) num - 9 else num
        }
        return sum % 10 == 0
    }
}
