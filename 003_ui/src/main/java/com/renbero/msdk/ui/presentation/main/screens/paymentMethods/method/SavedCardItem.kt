/*
 * Renders one saved card as an expandable payment method. Inside it are a card field for the CVV,
 * an optional short customer-field form, a pay button and, when the payment info has no token, a
 * delete link with a confirmation dialog. Card and customer-field validity are kept in local
 * remembered state. That state starts from the method, is updated by the child components'
 * callbacks, and is passed to the button to decide whether it may act. Customer-field values are
 * also written back into the method object, so the PayWithSavedCard action sent upward carries
 * them. Deletion goes straight to the payment-methods view model, while the main view model's
 * state drives the loading spinner.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalPaymentMethodsViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.cardScanning.CardScanningActivityContract
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method.expandable.ExpandablePaymentMethodItem
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.PaymentMethodAction
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.hasVisibleCustomerFields
import com.renbero.msdk.ui.utils.extensions.core.visibleCustomerFields
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.button.CustomOrConfirmButton
import com.renbero.msdk.ui.views.card.CombinedCardField
import com.renbero.msdk.ui.views.common.alertDialog.MessageAlertDialog
import com.renbero.msdk.ui.views.customerFields.CustomerFields

@Composable
internal fun SavedCardItem(
    method: UIPaymentMethod.UISavedCardPayPaymentMethod,
    isOnlyOneMethodOnScreen: Boolean = false,
    isSelected: Boolean,
    onToggleSelection: () -> Unit,
    onActionClicked: (action: PaymentMethodAction) -> Unit
) {
    // Both view models come from composition locals, so this item must be composed inside a tree
    // that provides them.
    val viewModel = LocalMainViewModel.current
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current
    // Collecting the state means every main-state change recomposes this item, which is how the
    // delete spinner appears and disappears.
    val viewState by viewModel.state.collectAsState()

    // Remembered without keys, so the field list is taken from the first method this item was
    // composed with and kept across recompositions.
    val customerFields = remember { method.paymentMethod.customerFields }
    val options = LocalPaymentOptions.current
    val additionalFields = options.additionalFields
    // Both flags start from the method's stored state, so recomposing or reopening the item keeps
    // earlier validity; if the customer-field form is not shown, the customer flag never moves
    // from this initial value.
    var isCustomerFieldsValid by remember { mutableStateOf(method.isCustomerFieldsValid) }
    var isCardFieldsValid by remember { mutableStateOf(method.isValidCvv) }

    // A null loading flag counts as not loading, so the delete link is shown.
    val isDeleteCardLoading = viewState.isDeleteCardLoading ?: false
    var deleteCardAlertDialogState by remember { mutableStateOf(false) }

    val jwtToken = options.paymentInfo.token

    // neverEqualPolicy makes every assignment count as a change, even when a scan yields a result
    // equal to the previous one.
    var scanningResult by remember {
        mutableStateOf<CardScanningActivityContract.Result?>(null, neverEqualPolicy())
    }

    ExpandablePaymentMethodItem(
        method = method,
        isExpanded = isSelected,
        onToggleExpanded = onToggleSelection,
        isOnlyOneMethodOnScreen = isOnlyOneMethodOnScreen,
        fallbackIcon = painterResource(id = SDKTheme.images.defaultCardLogo)
    ) {
        Spacer(Modifier.size(10.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // onValidationChanged reports the card field's validity (for a saved card, the CVV) back
            // into isCardFieldsValid.
            CombinedCardField(
                modifier = Modifier.fillMaxWidth(),
                scanningResult = scanningResult,
                onScanningResultReceived = { scanningResult = it },
                method = method,
                hideScanningCard = options.hideScanningCards,
                onValidationChanged = { isCardFieldsValid = it }
            )
            Spacer(Modifier.size(8.dp))
            // The form appears inline only when there are between one and three visible fields;
            // with four visible fields, for example, it is skipped here.
            if (customerFields.hasVisibleCustomerFields() && customerFields.visibleCustomerFields().size <= 3) {
                // The change callback stores values and validity both in local state, which
                // re-enables the button, and on the method itself, which outlives this composable.
                CustomerFields(
                    customerFields = customerFields,
                    additionalFields = additionalFields,
                    customerFieldValues = method.customerFieldValues,
                    onCustomerFieldsChanged = { values, valid ->
                        isCustomerFieldsValid = valid
                        method.customerFieldValues = values
                        method.isCustomerFieldsValid = valid
                    }
                )
            }
            Spacer(Modifier.size(22.dp))
            // The button combines both validity flags with the configured action type; the
            // SAVE_CARD_ prefix keeps its test tags apart from those of other method items.
            CustomOrConfirmButton(
                actionType = options.actionType,
                method = method,
                customerFields = customerFields,
                isFormValid = isCardFieldsValid,
                isCustomerFieldsValid = isCustomerFieldsValid,
                testTagPrefix = "SAVE_CARD_"
            ) {
                // The method already holds the latest customer-field values written by the form
                // callback, so the action needs only these two arguments.
                onActionClicked(PaymentMethodAction.PayWithSavedCard(method, customerFields))
            }

            // Deleting a card is offered only when the payment info carries no token.
            if (jwtToken == null) {
                Spacer(Modifier.size(15.dp))
                // Delete card button
                if (!isDeleteCardLoading) {
                    Text(
                        text = getStringOverride("button_delete"),
                        modifier = Modifier
                            .clickable {
                                // Clicking only opens the confirmation; nothing is deleted until
                                // the dialog's positive button is pressed.
                                deleteCardAlertDialogState = true
                            }
                            .testTag("DELETE_CARD_BUTTON"),
                        style = SDKTheme.typography.s16Normal.copy(
                            color = SDKTheme.colors.grey_0d7,
                            textDecoration = TextDecoration.Underline
                        )
                    )
                } else {
                    // While a deletion is in progress, the spinner replaces the link, so no second
                    // delete can be started from this item.
                    CircularProgressIndicator(color = SDKTheme.colors.primary_0d7)
                }

                // Delete card alert dialog
                if (deleteCardAlertDialogState) {
                    // The positive action hides the dialog before calling deleteSavedCard, and
                    // cancel or dismiss only hides it; the flag is plain remembered state, so it
                    // resets if the item leaves composition.
                    MessageAlertDialog(
                        message = getStringOverride("message_delete_card_single"),
                        onConfirmButtonClick = {
                            deleteCardAlertDialogState = false
                            paymentMethodsViewModel.deleteSavedCard(method)
                        },
                        dismissButtonText = getStringOverride("button_cancel"),
                        confirmButtonText = getStringOverride("button_delete"),
                        onDismissRequest = {
                            deleteCardAlertDialogState = false
                        },
                        brandColor = options.primaryBrandColor
                    )
                }
            }
        }
    }
}
