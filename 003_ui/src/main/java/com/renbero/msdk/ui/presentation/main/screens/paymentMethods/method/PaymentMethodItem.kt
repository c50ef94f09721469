/*
 * Dispatches a method to the composable for its subtype, and all five subtypes get the same
 * selection flag and callbacks. An item counts as selected when its index matches the current
 * method of the payment-methods view model. A header tap goes to onMethodClick with this method,
 * which opens or closes it.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.renbero.msdk.ui.LocalPaymentMethodsViewModel
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.PaymentMethodAction
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod

/**
 * Shows a method with the item of its kind; it is open while it is the current method.
 */
@Composable
internal fun PaymentMethodItem(
    uiPaymentMethod: UIPaymentMethod,
    actionType: SDKActionType,
    isOnlyOneMethodOnScreen: Boolean,
    onMethodClick: (UIPaymentMethod) -> Unit,
    onActionClicked: (PaymentMethodAction) -> Unit,
) {
    // This is collected as Compose state, so every item recomposes when the current method
    // changes: one item opens and the previously open one closes.
    val state by LocalPaymentMethodsViewModel.current.state.collectAsState()
    // Items are compared by index, not by equality; updatePaymentMethods numbers them in order, so
    // indexes are unique within one list. For example, a current index of 2 and an item index of 2
    // give true, and no current method gives false.
    val isSelected = state.currentMethod?.index == uiPaymentMethod.index
    // Each child gets a callback already bound to its own method, so it only has to call it.
    val onToggleSelection = { onMethodClick(uiPaymentMethod) }
    // Only the new-card item receives actionType; the other kinds do not depend on it here.
    when (uiPaymentMethod) {
        is UIPaymentMethod.UICardPayPaymentMethod -> NewCardItem(
            method = uiPaymentMethod,
            actionType = actionType,
            isOnlyOneMethodOnScreen = isOnlyOneMethodOnScreen,
            isSelected = isSelected,
            onToggleSelection = onToggleSelection,
            onActionClicked = onActionClicked,
        )

        is UIPaymentMethod.UISavedCardPayPaymentMethod -> SavedCardItem(
            method = uiPaymentMethod,
            isOnlyOneMethodOnScreen = isOnlyOneMethodOnScreen,
            isSelected = isSelected,
            onToggleSelection = onToggleSelection,
            onActionClicked = onActionClicked,
        )

        is UIPaymentMethod.UIGooglePayPaymentMethod -> GooglePayItem(
            method = uiPaymentMethod,
            isOnlyOneMethodOnScreen = isOnlyOneMethodOnScreen,
            isSelected = isSelected,
            onToggleSelection = onToggleSelection,
            onActionClicked = onActionClicked,
        )

        is UIPaymentMethod.UIApsPaymentMethod -> ApsPayItem(
            method = uiPaymentMethod,
            isOnlyOneMethodOnScreen = isOnlyOneMethodOnScreen,
            isSelected = isSelected,
            onToggleSelection = onToggleSelection,
            onActionClicked = onActionClicked,
        )

        is UIPaymentMethod.UISbpQrPaymentMethod -> SbpPayItem(
            method = uiPaymentMethod,
            isOnlyOneMethodOnScreen = isOnlyOneMethodOnScreen,
            isSelected = isSelected,
            onToggleSelection = onToggleSelection,
            onActionClicked = onActionClicked,
        )
    }
}
