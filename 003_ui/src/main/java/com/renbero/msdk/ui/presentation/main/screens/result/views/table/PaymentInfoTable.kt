/*
 * Builds the payment summary rows shown on the result screen, namely method, payment id, date and
 * description, and hands them to SDKTable. The method label depends on the kind of UI payment
 * method picked; when no method matches, it is derived from the payment itself. In Tokenize mode
 * the description row has no value.
 */
package com.renbero.msdk.ui.presentation.main.screens.result.views.table

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.init.PaymentMethodType
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.theme.defaults.SdkColorDefaults
import com.renbero.msdk.ui.utils.extensions.paymentDateToPatternDate
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.common.SDKTable

/**
 * Payment info table view.
 */
@Composable
internal fun PaymentInfoTable(
    actionType: SDKActionType,
    method: UIPaymentMethod?,
    paymentInfo: PaymentInfo,
    payment: Payment
) {
    // Card and saved-card methods show the uppercased account type, a space, then the account
    // number, so type "visa" with number "1234" gives "VISA 1234"; a null type leaves only the
    // space and number.
    val methodName = when (method) {
        is UIPaymentMethod.UICardPayPaymentMethod,
        is UIPaymentMethod.UISavedCardPayPaymentMethod ->
            "${payment.account?.type?.uppercase().orEmpty()} ${payment.account?.number}"
        is UIPaymentMethod.UIApsPaymentMethod -> {
            // Elvis binds loosest, so the method name is used as is when present; only when it is
            // null is the "title" translation read and passed to getStringOverride as a key.
            method.paymentMethod.name ?: method.paymentMethod.translations["title"]
                .orEmpty()
                .let { getStringOverride(it) }
        }
        is UIPaymentMethod.UISbpQrPaymentMethod -> {
            method.paymentMethod.name ?: method.paymentMethod.translations["title"]
                .orEmpty()
                .let { getStringOverride(it) }
        }
        is UIPaymentMethod.UIGooglePayPaymentMethod -> {
            // Google Pay shows the method name, or else the override for a fixed host-title key.
            method.paymentMethod.name ?: getStringOverride("google_pay_host_title")
        }
        else -> {
            // Other methods, including a null method, fall back on the payment: card payments get
            // the same type-and-number label, and anything else shows methodName as text.
            if (payment.paymentMethodType == PaymentMethodType.CARD) {
                "${payment.account?.type?.uppercase().orEmpty()} ${payment.account?.number}"
            } else {
                payment.methodName.toString()
            }
        }
    }

    // mapOf keeps insertion order, which sets the row order; if two override headings are equal,
    // the later row replaces the earlier. Null values, such as a missing date, go to SDKTable
    // unchanged.
    val resultTableMap: Map<String, String?> = mapOf(
        getStringOverride("title_card_wallet") to methodName,
        getStringOverride("title_payment_id") to payment.id.toString(),
        getStringOverride("title_payment_date") to payment.date?.paymentDateToPatternDate(
            patternString = "dd.MM.yyyy HH:mm",
        ),
        getStringOverride("title_payment_information_description") to if (actionType != SDKActionType.Tokenize) {
            paymentInfo.paymentDescription
        } else {
            null
        }
    )

    SDKTable(
        tableMap = resultTableMap,
        labelTextStyle = SDKTheme.typography.s14Normal.copy(color = SdkColorDefaults.inputColor().textAdditional().value),
        valueTextStyle = SDKTheme.typography.s14Normal.copy(color = SDKTheme.colors.textPrimary),
        spaceBetweenItems = 15.dp
    )
}
