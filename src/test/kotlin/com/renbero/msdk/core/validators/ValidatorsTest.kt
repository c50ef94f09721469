/*
 * Checks that the custom validators accept and reject sample inputs, PanValidator on its own and
 * the others as accepted/rejected pairs run through one loop.
 */
package com.renbero.msdk.core.validators

import com.renbero.msdk.core.validators.custom.AboveZeroValidator
import com.renbero.msdk.core.validators.custom.AvsPostCodeValidator
import com.renbero.msdk.core.validators.custom.AvsStreetAddressValidator
import com.renbero.msdk.core.validators.custom.DateValidator
import com.renbero.msdk.core.validators.custom.EmailValidator
import com.renbero.msdk.core.validators.custom.FxcmAccountNumberValidator
import com.renbero.msdk.core.validators.custom.MinAgeValidator
import com.renbero.msdk.core.validators.custom.PanValidator
import com.renbero.msdk.core.validators.custom.PhoneNumberValidator
import com.renbero.msdk.core.validators.custom.PostalCodeValidator
import com.renbero.msdk.core.validators.custom.YearValidator
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidatorsTest {

    @Test
    fun panValidatorChecksLuhnOnTrimmedInput() {
        val validator = PanValidator()
        // This number passes the Luhn checksum; the same digits ending in 2 at 141 fail it.
        assertTrue(validator.isValid("4111111111111111"))
        // Surrounding spaces are accepted, so the value is trimmed before the check.
        assertTrue(validator.isValid(" 5555555555554444 "))
        assertFalse(validator.isValid("4111111111111112"))
        // Blank input is rejected, since nothing is left once it is trimmed.
        assertFalse(validator.isValid("   "))
    }

    /**
     * The rejected MinAgeValidator date is 1 January of the current year minus 17, so that person
     * is exactly 17 on every day of the current year; the case follows the clock instead of going
     * stale.
     */
    @Test
    fun customValidatorsAcceptAndReject() {
        // validator to (accepted value, rejected value)
        val cases = listOf(
            EmailValidator() to ("john.doe@example.com" to "john.doe@example"),
            PhoneNumberValidator() to ("+441234567890" to "12-34"),
            YearValidator() to ("2030" to "30"),
            FxcmAccountNumberValidator() to ("12345678" to "12a45"),
            PostalCodeValidator() to ("SW1A 1AA" to "SW1A_1AA"),
            AvsPostCodeValidator() to ("10115" to "12345678901"),
            AvsStreetAddressValidator() to ("221B Baker St." to "Baker St; DROP"),
            AboveZeroValidator() to ("0.01" to "0"),
            DateValidator() to ("31-12-1990" to "32-12-1990"),
            MinAgeValidator() to ("01-01-1990" to "01-01-${Calendar.getInstance().get(Calendar.YEAR) - 17}"),
        )
        // Each pair is destructured into the validator and its two values; the messages name the
        // class and the value, so a failure shows which case broke.
        cases.forEach { (validator, values) ->
            val name = validator::class.simpleName
            assertEquals("$name accepts ${values.first}", true, validator.isValid(values.first))
            assertEquals("$name rejects ${values.second}", false, validator.isValid(values.second))
        }
    }
}
