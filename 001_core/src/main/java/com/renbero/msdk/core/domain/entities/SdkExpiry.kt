/*
 * Parses a card expiry from the first four characters left after removing slashes, so month is
 * characters 0..1 and year is characters 2..3. Each part is left null if it is absent or not
 * numeric. The parsed values feed the formatting, range-checking and not-yet-expired checks.
 */
package com.renbero.msdk.core.domain.entities

import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Card expiry parsed from "MM/yy" text; parts that can't be parsed stay null.
 */
class SdkExpiry(text: String) {
    internal var _month: Int?
    public val month: Int?
        get() = _month

    internal var _year: Int?
    public val year: Int?
        get() = _year

    init {
        // For "12/2025" this yields "122025", so the year becomes 20 rather than 2025.
        val correctString =  text.replace("/", "")
        try {
            this._month = correctString.substring(0..minOf(correctString.lastIndex, 1)).toInt()
        } catch (e: Exception) {
            this._month = null
        }
        try {
            var year = ""
            // A string of two characters or fewer leaves the year empty, toInt throws, and the
            // year becomes null.
            if(correctString.length > 2)
                year = correctString.substring(2..minOf(correctString.lastIndex, 3))
            this._year = year.toInt()
        } catch (e: Exception) {
            this._year = null
        }
    }

    public fun getStringValue(): String {
        val monthString = this._month?.let {
            if(it < 10) {
                "0$_month"
            } else {
                it.toString()
            }
        } ?: ""
        val yearString = this._year?.let {
            it.toString()
        } ?: ""
        // For example, month 3 and year 27 give "03/27", and both parts null give "/".
        return "$monthString/$yearString"
    }

    fun isValid(): Boolean {
        // Rejects null or out-of-range months and a year of zero or below.
        return this.month in 1..12 && (this.year ?: 0) > 0
    }

    fun isMoreThanNow(): Boolean {
        val currentDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        // Dates are compared as total month counts, so the check needs no day arithmetic.
        val currentTotalMonth = 12 * currentDate.year + currentDate.monthNumber
        // two-digit year is counted from 2000
        val sdkTotalMonth = 12 * (2000 + (this.year ?: 0)) + (this.month ?: 0)
        return sdkTotalMonth >= currentTotalMonth
    }
}
