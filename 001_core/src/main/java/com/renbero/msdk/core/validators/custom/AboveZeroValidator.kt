package com.renbero.msdk.core.validators.custom

import com.renbero.msdk.core.validators.BaseValidator

class AboveZeroValidator : BaseValidator() {

    override fun validate(value: String): Boolean {
        // Text that is not a number gives null and fails.
        val number = value.toDoubleOrNull() ?: return false
        return number > 0
    }
}
