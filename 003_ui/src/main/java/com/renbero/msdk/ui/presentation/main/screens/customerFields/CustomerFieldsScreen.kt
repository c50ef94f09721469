/*
 * Renders the main state's customer fields with the shared CustomerFields view, starting from the
 * values already stored on the current method of the payment-methods view model. Each change
 * writes the values and their validity back onto that method and into a local flag that enables
 * the button. The button runs the submit action with that method and the main state, then calls
 * onSuccess.
 */
package com.renbero.msdk.ui.presentation.main.screens.customerFields

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalPaymentMethodsViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.button.SDKButton
import com.renbero.msdk.ui.views.common.SDKScaffold
import com.renbero.msdk.ui.views.customerFields.CustomerFields

/**
 * Asks for the customer fields the payment needs; the values are kept on the current method and
 * sent by CustomerFieldsSubmitAction.
 */
@Composable
internal fun CustomerFieldsScreen(
    actionType: SDKActionType,
    onCancel: () -> Unit,
    onSuccess: () -> Unit,
) {
    val mainViewModel = LocalMainViewModel.current
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current
    val paymentOptions = LocalPaymentOptions.current
    val state = mainViewModel.lastState
    // May be null when no method is open. Edits are then stored nowhere, but the local flag still
    // updates and the button can still be enabled.
    val method = paymentMethodsViewModel.lastState.currentMethod
    // Starts false, so the button stays disabled until CustomerFields reports validity through its
    // callback, even when the stored values were already valid.
    var isValid by remember { mutableStateOf(false) }

    // The system back button cancels instead of leaving the screen.
    BackHandler(true) { onCancel() }

    // The when is exhaustive over SDKActionType, so a new action type must get a label here before
    // this compiles.
    val buttonLabel = when (actionType) {
        SDKActionType.Sale, SDKActionType.Auth -> getStringOverride("button_pay")
        SDKActionType.Verify -> getStringOverride("button_authorize")
        SDKActionType.Tokenize -> getStringOverride("button_tokenize")
    }

    SDKScaffold(
        title = getStringOverride("button_confirmation"),
        onCancel = onCancel,
        scrollableContent = true,
        content = {
            CustomerFields(
                customerFields = state.customerFields,
                additionalFields = paymentOptions.additionalFields,
                customerFieldValues = method?.customerFieldValues,
                onCustomerFieldsChanged = { values, valid ->
                    method?.customerFieldValues = values
                    method?.isCustomerFieldsValid = valid
                    isValid = valid
                }
            )
            Spacer(modifier = Modifier.size(22.dp))
            SDKButton(
                modifier = Modifier.testTag("CONFIRMATION_BUTTON"),
                label = buttonLabel,
                isEnabled = isValid,
                onClick = {
                    CustomerFieldsSubmitAction(method, state, mainViewModel).invoke()
                    onSuccess()
                }
            )
            Spacer(modifier = Modifier.size(25.dp))
        }
    )
}
