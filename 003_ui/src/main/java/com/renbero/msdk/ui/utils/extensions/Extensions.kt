package com.renbero.msdk.ui.utils.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.renbero.msdk.ui.theme.SDKTheme
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale

/** An amount in minor units as a display string in major units: 12345 gives "123.45". */
fun amountToCoins(amount: Long): String = BigDecimal.valueOf(amount, 2).toPlainString()

/** A "#RRGGBB" or "#AARRGGBB" colour, or the theme's primary colour when it is absent or unreadable. */
@Composable
fun String?.customColor(): Color {
    val parsed = this?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
    return parsed ?: SDKTheme.colors.primary
}

private val paymentDatePatterns = listOf("yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")

/** A payment date from the gateway (for example "2022-04-22 06:22:33") in patternString, or null if unreadable. */
fun String.paymentDateToPatternDate(patternString: String): String? {
    val date = paymentDatePatterns.firstNotNullOfOrNull { pattern ->
        runCatching { SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(this) }.getOrNull()
    } ?: return null
    return SimpleDateFormat(patternString, Locale.getDefault()).format(date)
}
