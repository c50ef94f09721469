package com.renbero.msdk.core.validators

import com.renbero.msdk.core.validators.custom.PanValidator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidatorsTest {

    @Test
    fun panValidatorChecksLuhnOnTrimmedInput() {
        val validator = PanValidator()
        assertTrue(validator.isValid("4111111111111111"))
        assertTrue(validator.isValid(" 5555555555554444 "))
        assertFalse(validator.isValid("4111111111111112"))
        assertFalse(validator.isValid("   "))
    }
}
