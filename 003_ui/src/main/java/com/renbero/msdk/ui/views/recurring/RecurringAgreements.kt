/*
 * Renders a centred consent line for recurring payments, choosing one of two strings by recurring
 * type. It reads recurrentInfo from LocalPaymentOptions and emits nothing when that is null or
 * isShowRecurringUI() returns false.
 */
package com.renbero.msdk.ui.views.recurring

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.RecurrentTypeUI
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.utils.extensions.core.isShowRecurringUI
import com.renbero.msdk.ui.utils.extensions.core.typeUI

/**
 * The customer's consent to the recurring payments, shown under the pay button when the payment
 * registers them.
 */
@Composable
internal fun RecurringAgreements() {
    val recurrentInfo = LocalPaymentOptions.current.recurrentInfo ?: return
    if (!recurrentInfo.isShowRecurringUI()) return
    // Every type other than REGULAR falls to EXPRESS. The same word builds both the lower-cased
    // string key and the test tag. For example, REGULAR gives the key recurring_agreements_regular
    // and the tag RECURRING_AGREEMENTS_REGULAR_LABEL_TEXT.
    val type = if (recurrentInfo.typeUI() == RecurrentTypeUI.REGULAR) "REGULAR" else "EXPRESS"
    Column(modifier = Modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.size(15.dp))
        Text(
            text = getStringOverride("recurring_agreements_${type.lowercase()}"),
            modifier = Modifier.fillMaxWidth().testTag("RECURRING_AGREEMENTS_${type}_LABEL_TEXT"),
            style = SDKTheme.typography.s14Light,
            color = SDKTheme.colors.grey,
            textAlign = TextAlign.Center
        )
    }
}
