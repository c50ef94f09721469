/*
 * Turns a validator name string into a Validator instance, so that field rules given by name can
 * be checked with concrete validator objects.
 */
package com.renbero.msdk.core.mappers.validator

import com.renbero.msdk.core.mappers.Mapper
import com.renbero.msdk.core.validators.Validator
import com.renbero.msdk.core.validators.base.LengthValidator
import com.renbero.msdk.core.validators.custom.AboveZeroValidator
import com.renbero.msdk.core.validators.custom.AvsPostCodeValidator
import com.renbero.msdk.core.validators.custom.AvsStreetAddressValidator
import com.renbero.msdk.core.validators.custom.DateValidator
import com.renbero.msdk.core.validators.custom.EmailValidator
import com.renbero.msdk.core.validators.custom.FxcmAccountNumberValidator
import com.renbero.msdk.core.validators.custom.MinAgeValidator
import com.renbero.msdk.core.validators.custom.MonthValidator
import com.renbero.msdk.core.validators.custom.PanValidator
import com.renbero.msdk.core.validators.custom.PhoneNumberValidator
import com.renbero.msdk.core.validators.custom.PostalCodeValidator
import com.renbero.msdk.core.validators.custom.YearValidator

/**
 *  Mapper for [String] to [Validator].
 */
internal class ValidatorMapper : Mapper<String, Validator?> {
    /**
     * Each call builds a new instance. Both "Date" and "Birthday" give a DateValidator. Any name
     * not listed gives null, so callers must handle a missing validator.
     */
    override fun transform(from: String): Validator? {
        // Matching is exact and case-sensitive. "pan" is lowercase while the other keys are
        // capitalized, so "Pan" gives null. In each StringN key the number is the value passed to
        // LengthValidator: for example, "String30" gives LengthValidator(30).
        return when (from) {
            "MinAge" -> MinAgeValidator()
            "FxcmAccountNumber" -> FxcmAccountNumberValidator()
            "PostalCode" -> PostalCodeValidator()
            "pan" -> PanValidator()
            "Date" -> DateValidator()
            "Year" -> YearValidator()
            "Email" -> EmailValidator()
            "Month" -> MonthValidator()
            "MobilePhone" -> PhoneNumberValidator()
            "AboveZero" -> AboveZeroValidator()
            "StreetAddress" -> AvsStreetAddressValidator()
            "AvsPostCode" -> AvsPostCodeValidator()
            "Birthday" -> DateValidator()

            "String100" -> LengthValidator(100)
            "String255" -> LengthValidator(255)
            "String512" -> LengthValidator(512)
            "String15" -> LengthValidator(15)
            "String30" -> LengthValidator(30)

            else -> null
        }
    }
}
