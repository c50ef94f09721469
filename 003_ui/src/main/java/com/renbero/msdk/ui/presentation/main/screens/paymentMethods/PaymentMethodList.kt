/*
 * Renders the payment-method rows in a column and sets the view model's current method once. Items
 * are narrowed to UIPaymentMethod, and saved-card methods are kept only when their account id is
 * among the session's saved accounts. If nothing remains, nothing is drawn. Each row shows the
 * view model's current method in place of the entry with the same index, and clicks go straight to
 * the caller's callbacks.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renbero.msdk.core.domain.entities.init.SavedAccount
import com.renbero.msdk.ui.LocalMsdkSession
import com.renbero.msdk.ui.LocalPaymentMethodsViewModel
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method.PaymentMethodItem
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.PaymentMethodAction
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethodListItem

@Composable
internal fun PaymentMethodList(
    actionType: SDKActionType,
    paymentMethods: List<UIPaymentMethodListItem>,
    onMethodClick: (UIPaymentMethod) -> Unit,
    onActionClicked: (PaymentMethodAction) -> Unit,
) {
    // Entries that are not UIPaymentMethod are dropped here, so other list item kinds never
    // render.
    val uiPaymentMethods = paymentMethods.filterIsInstance<UIPaymentMethod>()
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current
    // Collected as state so the rows recompose whenever the view model's current method changes.
    val lastSelectedMethod = paymentMethodsViewModel.state.collectAsState().value.currentMethod

    val session = LocalMsdkSession.current
    // A null saved-account list counts as empty, which removes every saved-card method in the
    // filter below.
    val savedCards: List<SavedAccount> = session.savedAccounts ?: emptyList()

    // filtering methods, removing SavedCardPay payment methods whose saved account is not among the saved cards
    val filteredUIPaymentMethods =
        uiPaymentMethods
            .filter { uiMethod ->
                if (uiMethod is UIPaymentMethod.UISavedCardPayPaymentMethod) {
                    savedCards.isNotEmpty()
                            && savedCards.map { it.id }.contains(uiMethod.savedAccount.id)
                } else {
                    true
                }
            }

    // if everything is filtered out, don't display anything
    if (filteredUIPaymentMethods.isEmpty()) return

    // Keyed on Unit, so this runs once while the list stays in composition. It reads state.value
    // directly, so a method that is already set is kept.
    LaunchedEffect(Unit) {
        // restore the last opened method or pick a default one as current method
        val method = paymentMethodsViewModel.state.value.currentMethod
            ?: if (filteredUIPaymentMethods.first() is UIPaymentMethod.UIGooglePayPaymentMethod) {
                // Skips a leading Google Pay entry. With Google Pay and then Card, index 1 picks
                // Card. With only Google Pay, the index is capped at 0, so Google Pay is chosen.
                filteredUIPaymentMethods[1.coerceAtMost(filteredUIPaymentMethods.size - 1)]
            } else {
                filteredUIPaymentMethods.first()
            }
        paymentMethodsViewModel.setCurrentMethod(method)
    }

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Passed to every row so that a single remaining method can render differently.
        val isOnlyOneMethodOnScreen = filteredUIPaymentMethods.size == 1

        filteredUIPaymentMethods.forEach { uiPaymentMethod ->
            PaymentMethodItem(
                uiPaymentMethod = if (lastSelectedMethod != null &&
                    lastSelectedMethod.index == uiPaymentMethod.index
                ) {
                    lastSelectedMethod
                } else {
                    uiPaymentMethod
                },
                actionType = actionType,
                isOnlyOneMethodOnScreen = isOnlyOneMethodOnScreen,
                onMethodClick = onMethodClick,
                onActionClicked = onActionClicked,
            )
            Spacer(Modifier.size(10.dp))
        }
    }
}
