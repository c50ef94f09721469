/*
 * Parses day, month and year from fixed character positions once the hyphens are stripped, so
 * "05-03-2024" gives 5, 3 and 2024. Each part is parsed on its own and is left null if its slice
 * is missing or not numeric. The parsed values are then read by getStringValue and isValid.
 */
package com.renbero.msdk.core.domain.entities

/**
 * Date parsed from "dd-MM-yyyy" text; parts that can't be parsed stay null.
 */
class SdkDate(text: String) {
    internal var _date: Int?
    public val date: Int?
        get() = _date

    internal var _month: Int?
    public val month: Int?
        get() = _month

    internal var _year: Int?
    public val year: Int?
        get() = _year

    init {
        // Because all hyphens are removed, "5-3-2024" becomes "532024" and reads as day 53, month
        // 20 and year 24, which isValid then rejects.
        val correctString =  text.replace("-", "")
        try {
            // On empty text the slice is empty and toInt throws, so the day stays null.
            this._date = correctString.substring(0..minOf(correctString.lastIndex, 1)).toInt()
        } catch (e: Exception) {
            this._date = null
        }
        try {
            this._month = correctString.substring(2..minOf(correctString.lastIndex, 3)).toInt()
        } catch (e: Exception) {
            this._month = null
        }
        try {
            var year = ""
            if(correctString.length > 4)
                // The year takes at most four characters from index 4, so any trailing text is
                // ignored.
                year = correctString.substring(4..minOf(correctString.lastIndex, 7))
            this._year = year.toInt()
        } catch (e: Exception) {
            this._year = null
        }
    }

    public fun getStringValue(): String {
        // The day and month are padded to two digits and the year is left unpadded; a null part
        // becomes empty, giving "--" when all are null.
        val dateString = this._date?.let {
            if(it < 10) {
                "0$it"
            } else it.toString()
        } ?: ""
        val monthString = this._month?.let {
            if(it < 10) {
                "0$_month"
            } else it.toString()
        } ?: ""
        val yearString = this._year?.let {
            it.toString()
        } ?: ""
        return "$dateString-$monthString-$yearString"
    }

    fun isValid(): Boolean {
        // The day is checked only against 1..31, so a date such as 31-02 still passes.
        return this.date in 1..31 && this.month in 1..12 && (this.year ?: 0) > 0
    }

}
