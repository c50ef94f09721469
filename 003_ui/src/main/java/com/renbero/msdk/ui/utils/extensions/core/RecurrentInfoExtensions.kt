package com.renbero.msdk.ui.utils.extensions.core

import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.utils.extensions.amountToCoins
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/** REGULAR: charges on a schedule (type "R"); EXPRESS: any other recurring type. */
enum class RecurrentTypeUI { REGULAR, EXPRESS }

fun RecurrentInfo.typeUI(): RecurrentTypeUI =
    if (type == "R") RecurrentTypeUI.REGULAR else RecurrentTypeUI.EXPRESS

/** The recurring block is shown when the payment registers a recurring payment. */
fun RecurrentInfo.isShowRecurringUI(): Boolean = isRecurring

/** What this payment itself charges: nothing for a verification or a card saving. */
fun RecurrentInfo.chargedAmountUI(actionType: SDKActionType, paymentInfo: PaymentInfo): String? =
    if (actionType == SDKActionType.Sale || actionType == SDKActionType.Auth) {
        "${amountToCoins(paymentInfo.paymentAmount)} ${paymentInfo.paymentCurrency.uppercase()}"
    } else {
        null
    }

fun RecurrentInfo.amountUI(paymentInfo: PaymentInfo): String? =
    amount?.let { "${amountToCoins(it)} ${paymentInfo.paymentCurrency.uppercase()}" }

/** For example period "M" with interval 3 gives "Every 3 months", with no interval "Every month". */
fun RecurrentInfo.periodUI(): String? {
    val code = period?.takeIf { it.isNotEmpty() } ?: return null
    val unit = when (code.uppercase()) {
        "D" -> "day"
        "W" -> "week"
        "M" -> "month"
        "Q" -> "quarter"
        "Y" -> "year"
        else -> code
    }
    val count = interval
    return if (count != null && count > 1) "Every $count ${unit}s" else "Every $unit"
}

/** The start date ("dd-MM-yyyy") in the medium date format of locale, or as given if unreadable. */
fun RecurrentInfo.startDateUI(locale: Locale?): String? =
    startDate?.takeIf { it.isNotEmpty() }?.let { formatRecurrentDate(it, locale) }

fun RecurrentInfo.expiryDateUI(locale: Locale?): String? {
    val day = expiryDay?.takeIf { it.isNotEmpty() } ?: return null
    val month = expiryMonth?.takeIf { it.isNotEmpty() } ?: return null
    val year = expiryYear?.takeIf { it.isNotEmpty() } ?: return null
    return formatRecurrentDate("$day-$month-$year", locale)
}

private fun formatRecurrentDate(date: String, locale: Locale?): String {
    val parsed = runCatching { SimpleDateFormat("dd-MM-yyyy", Locale.US).apply { isLenient = false }.parse(date) }
        .getOrNull() ?: return date
    return DateFormat.getDateInstance(DateFormat.MEDIUM, locale ?: Locale.getDefault()).format(parsed)
}
