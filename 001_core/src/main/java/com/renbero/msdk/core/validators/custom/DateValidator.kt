/*
 * Accepts dd-MM-yyyy text only when SdkDate also reports the date valid.
 */
package com.renbero.msdk.core.validators.custom

import com.renbero.msdk.core.domain.entities.SdkDate
import com.renbero.msdk.core.validators.BaseValidator

/**
 * A "dd-MM-yyyy" date, e.g. "31-12-1990".
 */
open class DateValidator : BaseValidator() {

    override fun validate(value: String): Boolean {
        // The && short-circuits, so SdkDate sees only correctly shaped text.
        return Regex("^\\d{2}-\\d{2}-\\d{4}$").matches(value) && SdkDate(value).isValid()
    }
}
