/*
 * Builds the screen where the user picks a payment method for the current SDK action. It reads the
 * payment-methods view model, the main view model and the payment options from composition locals.
 * The list shows only the view model's visible methods. When the user acts on a method, that
 * method becomes current and the event goes to onActionClicked. System back and the close button
 * both call onCancel.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalPaymentMethodsViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.presentation.main.onActionClicked
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.common.ExpandablePaymentOverview
import com.renbero.msdk.ui.views.common.SDKFooter
import com.renbero.msdk.ui.views.common.SDKScaffold

@Composable
internal fun PaymentMethodsScreen(
    actionType: SDKActionType,
    onCancel: () -> Unit,
    onError: (ErrorResult, Boolean) -> Unit,
) {
    val viewModel = LocalPaymentMethodsViewModel.current
    val mainViewModel = LocalMainViewModel.current
    val paymentOptions = LocalPaymentOptions.current
    // A tokenize action hides the expandable payment overview, because it has no sale amount to
    // summarise.
    val isTokenize = actionType == SDKActionType.Tokenize

    // collectAsState recomposes the screen whenever the view model's state flow emits, so the list
    // always mirrors the latest visible methods.
    val state by viewModel.state.collectAsState()
    val paymentMethods = state.visiblePaymentMethods

    // The handler is always enabled, so system back cancels the whole flow instead of leaving this
    // screen.
    BackHandler(true) {
        onCancel()
    }

    // The when has no else branch, so a new SDKActionType fails compilation until it gets a title;
    // Sale and Auth share one.
    val title = when (actionType) {
        SDKActionType.Sale,
        SDKActionType.Auth,
        -> getStringOverride("title_payment_methods")

        SDKActionType.Verify -> getStringOverride("button_authorize")
        SDKActionType.Tokenize -> getStringOverride("button_tokenize")
    }

    SDKScaffold(
        title = title,
        displayBackButton = false,
        onCancel = onCancel,
        content = {
            if (!isTokenize) {
                ExpandablePaymentOverview(actionType, true)
            }
            Spacer(modifier = Modifier.size(16.dp))
            PaymentMethodList(
                actionType = actionType,
                paymentMethods = paymentMethods,
                onMethodClick = remember(viewModel) { viewModel::onPaymentMethodClick }
            ) { event ->
                event.method?.let { viewModel.setCurrentMethod(it) }
                // Any method in the event is stored before the event is forwarded, so the main
                // flow sees the chosen method as current.
                onActionClicked(
                    mainViewModel = mainViewModel,
                    event = event,
                    paymentOptions = paymentOptions,
                )
            }
            Spacer(modifier = Modifier.size(6.dp))
            SDKFooter()
            Spacer(modifier = Modifier.size(25.dp))
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.ime))
        },
    )
}

@Composable
@Preview
fun PaymentMethodsScreen_Preview() {
    // The preview shows a Sale screen with no-op callbacks inside SDKTheme.
    SDKTheme {
        PaymentMethodsScreen(
            actionType = SDKActionType.Sale,
            onCancel = { },
            onError = { _, _ -> }
        )
    }
}
