package com.renbero.msdk.core.utils

internal object CurrencyAmountConverter {
    private const val MAX_SUPPORTED_EXPONENT = 18

    /**
     * Converts minor currency units to major units without using floating-point arithmetic.
     *
     * Examples:
     *   amount = 199,  exponent = 2 -> "1.99"
     *   amount = 1,    exponent = 2 -> "0.01"
     *   amount = 1000, exponent = 0 -> "1000"
     *   amount = -25,  exponent = 1 -> "-2.5"
     *
     * @param amount minor units as received from the API (can be negative)
     * @param exponent number of decimal places for the currency (e.g. EUR = 2, JPY = 0)
     * @return formatted string in major units, or null if exponent is out of supported range
     */
    fun toMajorUnits(amount: Long, exponent: Int): String? {
        // A negative exponent or one above 18 returns null instead of a string.
        if (exponent !in 0..MAX_SUPPORTED_EXPONENT) return null

        // Working on the decimal text avoids floating point and the overflow that negating
        // Long.MIN_VALUE would cause.
        val amountString = amount.toString()
        val isNegative = amountString.startsWith('-')
        val digits = if (isNegative) amountString.drop(1) else amountString
        val sign = if (isNegative) "-" else ""

        if (exponent == 0) return amountString

        // Example: digits "5" and exponent 3 give -2, so two zeros are padded to make "0.005".
        val integerPartLength = digits.length - exponent

        return if (integerPartLength > 0) {
            "$sign${digits.take(integerPartLength)}.${digits.drop(integerPartLength)}"
        } else {
            "${sign}0.${"0".repeat(-integerPartLength)}$digits"
        }
    }
}
