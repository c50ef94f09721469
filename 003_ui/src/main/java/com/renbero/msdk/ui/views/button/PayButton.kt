/*
 * Draws the pay button as a CustomButton whose content is either a 24 dp spinner or a row of three
 * texts: label, amount and currency. While loading the button is also disabled, so a tap cannot
 * fire onClick while the spinner shows.
 */
package com.renbero.msdk.ui.views.button

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.views.common.CustomButton

/**
 * The pay button: its label followed by the amount and the currency, or a spinner while loading.
 */
@Composable
internal fun PayButton(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    text: String,
    amount: String,
    currency: String,
    isLoading: Boolean = false,
    onClick: () -> Unit,
) {
    // One white style serves all three texts.
    val style = SDKTheme.typography.s16Normal.copy(color = Color.White)
    CustomButton(
        modifier = modifier,
        isEnabled = isEnabled && !isLoading,
        onClick = onClick,
        content = {
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text(text = text, modifier = Modifier.testTag("BUTTON_LABEL_TEXT"), style = style)
                // Gaps of 6 dp after the label and 4 dp before the currency, as in "Pay 123.45
                // USD".
                Spacer(modifier = Modifier.size(6.dp))
                Text(text = amount, modifier = Modifier.testTag("BUTTON_AMOUNT_TEXT"), style = style)
                Spacer(modifier = Modifier.size(4.dp))
                Text(text = currency, modifier = Modifier.testTag("BUTTON_CURRENCY_TEXT"), style = style)
            }
        }
    )
}
