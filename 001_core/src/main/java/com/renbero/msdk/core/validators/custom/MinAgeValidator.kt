package com.renbero.msdk.core.validators.custom

import com.renbero.msdk.core.domain.entities.SdkDate
import java.util.Calendar

/**
 * A "dd-MM-yyyy" date of birth of someone who is at least 18 today.
 */
class MinAgeValidator : DateValidator() {

    override fun validate(value: String): Boolean {
        if (!super.validate(value)) return false
        val birth = SdkDate(value)
        val latest = Calendar.getInstance().apply { add(Calendar.YEAR, -18) }
        // Both dates compared as yyyyMMdd numbers; a valid SdkDate has all three parts.
        return birth.year!! * 10000 + birth.month!! * 100 + birth.date!! <=
            latest.get(Calendar.YEAR) * 10000 + (latest.get(Calendar.MONTH) + 1) * 100 + latest.get(Calendar.DAY_OF_MONTH)
    }
}
