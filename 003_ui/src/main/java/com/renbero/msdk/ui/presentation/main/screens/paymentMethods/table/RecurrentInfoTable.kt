/*
 * Builds a label-to-value table describing a recurring payment and passes it to SDKTable for
 * display. A locale is derived from the payment's language and region codes and used to format the
 * start and expiry dates. Each label comes from getStringOverride on a fixed string key, and each
 * value comes from a RecurrentInfo extension. A preview renders the table inside SDKTheme.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.table

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.amountUI
import com.renbero.msdk.ui.utils.extensions.core.chargedAmountUI
import com.renbero.msdk.ui.utils.extensions.core.expiryDateUI
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.utils.extensions.core.periodUI
import com.renbero.msdk.ui.utils.extensions.core.startDateUI
import com.renbero.msdk.ui.views.common.SDKTable

import java.util.Locale

/**
 * Unless overridden, valueTextStyle reuses labelTextStyle, and isTableEmptyCallback is passed to
 * SDKTable unchanged.
 */
@Composable
internal fun RecurrentInfoTable(
    actionType: SDKActionType,
    paymentInfo: PaymentInfo,
    recurrentInfo: RecurrentInfo,
    labelTextStyle: TextStyle,
    valueTextStyle: TextStyle? = labelTextStyle,
    spaceBetweenItems: Dp,
    isTableEmptyCallback: ((Boolean) -> Unit)? = null
) {
    val languageCode = paymentInfo.languageCode
    val regionCode = paymentInfo.regionCode
    // A region is only used together with a language. For example, "en" and "US" give Locale("en",
    // "US"), "en" alone gives Locale("en"), and a region with no language gives null.
    val locale = if (!languageCode.isNullOrEmpty() && !regionCode.isNullOrEmpty()) {
        Locale(languageCode, regionCode)
    } else if (!languageCode.isNullOrEmpty()) {
        Locale(languageCode)
    } else null

    // mapOf keeps insertion order, so this sequence is the row order SDKTable receives. If two
    // overrides resolve to the same label text, the later entry replaces the earlier one.
    val labelWithValueMap = mapOf(
        "recurring_charged_right_now".getStringOverride() to recurrentInfo.chargedAmountUI(actionType, paymentInfo),
        "recurring_start_date".getStringOverride() to recurrentInfo.startDateUI(locale),
        "recurring_amount".getStringOverride() to recurrentInfo.amountUI(paymentInfo),
        "recurring_period_label".getStringOverride() to recurrentInfo.periodUI(),
        "recurring_type_expiry_date".getStringOverride() to recurrentInfo.expiryDateUI(locale)
    )

    SDKTable(
        labelWithValueMap,
        labelTextStyle,
        valueTextStyle ?: labelTextStyle,
        spaceBetweenItems,
        isTableEmptyCallback
    )
}

@Preview
@Composable
fun RecurrentInfoTable_Preview() {
    SDKTheme {
        // Apart from isRecurring, the preview leaves every RecurrentInfo field at its default.
        RecurrentInfoTable(
            SDKActionType.Sale,
            PaymentInfo.create(
            projectId = 23523,
            paymentId = "",
            paymentAmount = 150,
            paymentCurrency = "USD"
            ),
            RecurrentInfo(
                isRecurring = true
            ),
            labelTextStyle = TextStyle.Default,
            spaceBetweenItems = 10.dp
        )
    }
}
