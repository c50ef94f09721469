package com.renbero.msdk.ui.utils.extensions.core

/** card.io reports an absent year as 0: that gives null; 2031 gives "31". */
fun Int?.fourDigitYearToTwoDigitYear(): String? =
    this?.takeIf { it > 0 }?.let { (it % 100).toString().padStart(2, '0') }

/** card.io reports an absent month as 0: that gives null; 7 gives "07". */
fun Int?.oneDigitMonthToTwoDigitMonth(): String? =
    this?.takeIf { it in 1..12 }?.toString()?.padStart(2, '0')
