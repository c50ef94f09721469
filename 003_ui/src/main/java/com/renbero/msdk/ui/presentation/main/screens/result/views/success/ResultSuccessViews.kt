/*
 * Provides the building blocks of the success screen: mark, title, payment overview, result
 * details, done button and footer. Each block except the mark is a Column that opens with its own
 * spacer, 12 dp for the title and 24 dp for the rest, so callers can stack them without adding
 * gaps. The blocks read theme colours and strings themselves. Only the details take an error
 * callback, and only the done button takes a close callback and the payment to hand back.
 */
package com.renbero.msdk.ui.presentation.main.screens.result.views.success

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.presentation.main.screens.result.views.ResultContent
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.button.SDKButton
import com.renbero.msdk.ui.views.common.ExpandablePaymentOverview
import com.renbero.msdk.ui.views.common.SDKFooter

/** The success mark: a tick in a circle of the brand colour. */
@Composable
internal fun ResultSuccessIcon() {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .size(80.dp)
                .background(SDKTheme.colors.primary, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The tick is drawn in the background colour, so it reads as a cut-out of the
            // primary-coloured circle in both themes.
            Icon(Icons.Filled.Check, contentDescription = null, tint = SDKTheme.colors.background, modifier = Modifier.size(40.dp))
        }
    }
}

/** The title: Verify has its own, every other action the payment one. */
@Composable
internal fun ResultSuccessTitle(actionType: SDKActionType) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.size(12.dp))
        // The key passed to getStringOverride picks the text. Verify uses the verification title,
        // and every other action type, Tokenize included, uses the payment one.
        Text(
            text = if (actionType == SDKActionType.Verify) {
                getStringOverride("title_result_success_verification")
            } else {
                getStringOverride("title_result_success_payment")
            },
            style = SDKTheme.typography.s20SemiBold,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
internal fun ResultSuccessOverview(actionType: SDKActionType) {
    Column {
        Spacer(modifier = Modifier.size(24.dp))
        ExpandablePaymentOverview(actionType, false)
    }
}

@Composable
internal fun ResultSuccessDetails(onError: (ErrorResult, Boolean) -> Unit) {
    Column {
        Spacer(modifier = Modifier.size(24.dp))
        ResultContent(onError = onError)
    }
}

/** Done hands the payment back to the host. */
@Composable
internal fun ResultSuccessDoneButton(onClose: (Payment?) -> Unit, payment: Payment) {
    Column {
        Spacer(modifier = Modifier.size(24.dp))
        // The button is always enabled, and the DONE_BUTTON tag lets UI tests find it. A click
        // hands this non-null payment to onClose.
        SDKButton(
            modifier = Modifier.testTag("DONE_BUTTON"),
            label = getStringOverride("button_close"),
            isEnabled = true,
            onClick = { onClose(payment) }
        )
    }
}

@Composable
internal fun ResultSuccessFooter() {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The same 24 dp and 25 dp gaps around the footer as the decline screen uses.
        Spacer(modifier = Modifier.size(24.dp))
        SDKFooter()
        Spacer(modifier = Modifier.size(25.dp))
    }
}
