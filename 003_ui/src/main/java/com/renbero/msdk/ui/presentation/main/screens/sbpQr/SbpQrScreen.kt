/*
 * Shows the SBP payment link under the payment overview, with a waiting message and a spinner
 * beneath it. The link comes from the main view model's last state, and the title comes from the
 * current method in the payment-methods view model; both are read through composition locals.
 * Tapping the link hands it to onExternalPage. The system back key and the scaffold's cancel both
 * go to onCancel.
 */
package com.renbero.msdk.ui.presentation.main.screens.sbpQr

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalPaymentMethodsViewModel
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.common.ExpandablePaymentOverview
import com.renbero.msdk.ui.views.common.SDKFooter
import com.renbero.msdk.ui.views.common.SDKScaffold

/**
 * The SBP payment link; the customer opens it (in the bank app or the web page) while the status
 * check waits for the result.
 */
@Composable
internal fun SbpQrScreen(
    actionType: SDKActionType,
    onCancel: () -> Unit,
    onExternalPage: (String) -> Unit,
) {
    // A missing link becomes an empty string, so the text shows nothing and a tap passes an empty
    // string to onExternalPage.
    val link = LocalMainViewModel.current.lastState.sbpQrData.orEmpty()
    // With no current method, the scaffold gets a null title.
    val method = LocalPaymentMethodsViewModel.current.lastState.currentMethod

    // The handler is enabled unconditionally, so system back never pops the screen on its own; it
    // always goes through onCancel, like the cancel button.
    BackHandler(true) { onCancel() }

    // The content lambda runs in a column scope, which is what lets the spinner below use
    // align(Alignment.CenterHorizontally).
    SDKScaffold(
        title = method?.title,
        onCancel = onCancel,
        scrollableContent = true,
        content = {
            ExpandablePaymentOverview(actionType, false)
            Spacer(modifier = Modifier.size(24.dp))
            Text(
                text = link,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(role = Role.Button) { onExternalPage(link) }
                    .testTag("SBP_QR_LINK_TEXT"),
                style = SDKTheme.typography.s16Normal.copy(
                    color = SDKTheme.colors.primary,
                    textDecoration = TextDecoration.Underline
                ),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.size(24.dp))
            Text(
                text = getStringOverride("title_loading_screen"),
                modifier = Modifier.fillMaxWidth(),
                style = SDKTheme.typography.s14Normal,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.size(12.dp))
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = SDKTheme.colors.primary
            )
            Spacer(modifier = Modifier.size(24.dp))
            SDKFooter()
            Spacer(modifier = Modifier.size(25.dp))
        }
    )
}
