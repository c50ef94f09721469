/*
 * Renders the expandable entry for paying with a new card: the combined card field, a cardholder
 * field, optional inline customer fields, an optional save-card checkbox and the confirm button.
 * Each input updates a local Compose state flag and also writes its value and validity back onto
 * the method object, so the method holds what the screen shows. A scan result from the card field
 * goes to the cardholder field as a requested name and is cleared once the holder value changes.
 * The button's enabled state combines card, cardholder and customer-field validity, and a click
 * sends a PayWithNewCard action carrying the method and its customer fields.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.renbero.msdk.core.domain.entities.init.WalletSaveMode
import com.renbero.msdk.ui.R
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.SDKPaymentOptions
import com.renbero.msdk.ui.cardScanning.CardScanningActivityContract
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method.expandable.ExpandablePaymentMethodItem
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.PaymentMethodAction
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.theme.interFamily
import com.renbero.msdk.ui.theme.sohneBreitFamily
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.utils.extensions.core.hasVisibleCustomerFields
import com.renbero.msdk.ui.utils.extensions.core.visibleCustomerFields
import com.renbero.msdk.ui.views.button.CustomOrConfirmButton
import com.renbero.msdk.ui.views.card.CardHolderField
import com.renbero.msdk.ui.views.card.CombinedCardField
import com.renbero.msdk.ui.views.common.SDKTextWithLink
import com.renbero.msdk.ui.views.common.checkbox.SDKCheckboxDefaults
import com.renbero.msdk.ui.views.customerFields.CustomerFields

/**
 * isSelected, onToggleSelection and isOnlyOneMethodOnScreen go straight to
 * ExpandablePaymentMethodItem, and actionType only decides whether the save-card row is shown.
 */
@Composable
fun NewCardItem(
    method: UIPaymentMethod.UICardPayPaymentMethod,
    actionType: SDKActionType,
    isOnlyOneMethodOnScreen: Boolean = false,
    isSelected: Boolean,
    onToggleSelection: () -> Unit,
    onActionClicked: (PaymentMethodAction) -> Unit,
) {
    // remember has no key, so the customer field list is read once per composition; a later method
    // object with different fields would still show the first list.
    val customerFields = remember { method.paymentMethod.customerFields }
    val walletSaveMode = method.paymentMethod.walletSaveMode
    val paymentOptions: SDKPaymentOptions = LocalPaymentOptions.current
    val additionalFields = paymentOptions.additionalFields


    // These states are seeded from the method's current values on first composition only, so
    // values entered earlier count before any new edit.
    val isSaveCard = remember {
        mutableStateOf(method.saveCard)
    }
    val isCustomerFieldValid = remember {
        mutableStateOf(method.isCustomerFieldsValid)
    }

    // Card data counts as valid only if PAN, expiry and CVV all pass; afterwards
    // CombinedCardField's onValidationChanged replaces this value.
    val isFormValid = remember {
        mutableStateOf(method.isValidPan && method.isValidExpiry && method.isValidCvv)
    }
    val isCardHolderValid = remember {
        mutableStateOf(method.isValidCardHolder)
    }
    // neverEqualPolicy makes every assignment trigger recomposition, even an equal result, so
    // scanning the same card twice still pushes its holder name again; null means no scan is
    // pending.
    val scanningResult = remember {
        mutableStateOf<CardScanningActivityContract.Result?>(null, neverEqualPolicy())
    }

    // The state labels are resolved here because the semantics block below is not composable and
    // cannot call stringResource.
    val checkedStateContentDescription =
        stringResource(R.string.checked_state_content_description)
    val notCheckedStateContentDescription =
        stringResource(R.string.not_checked_state_content_description)
    ExpandablePaymentMethodItem(
        method,
        isSelected,
        onToggleSelection,
        isOnlyOneMethodOnScreen,
        painterResource(id = SDKTheme.images.defaultCardLogo)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            CombinedCardField(
                modifier = Modifier.fillMaxWidth(), scanningResult = scanningResult.value, onScanningResultReceived = {
                    scanningResult.value = it
                }, method = method, hideScanningCard = paymentOptions.hideScanningCards, onValidationChanged = {
                    isFormValid.value = it
                })
            Spacer(Modifier.size(8.dp))
            CardHolderField(
                modifier = Modifier.fillMaxWidth(),
                value = method.cardHolder,
                requestedName = scanningResult.value?.cardHolderName,
                onValueChanged = { newValue, isValid ->
                    isCardHolderValid.value = isValid
                    method.cardHolder = newValue
                    method.isValidCardHolder = isValid
                    scanningResult.value = null

                }, testTag = "NEW_CARD_CARDHOLDER_TEXT_FIELD",
            )
            // Customer fields are shown inline only when one to three are visible; with four
            // visible, for example, nothing is shown here, yet customerFields still goes to the
            // button and the action.
            if (customerFields.hasVisibleCustomerFields() && customerFields.visibleCustomerFields().size <= 3) {
                CustomerFields(
                    customerFields = customerFields,
                    additionalFields = additionalFields,
                    customerFieldValues = method.customerFieldValues,
                    onCustomerFieldsChanged = { values, isValid ->
                        method.customerFieldValues = values
                        isCustomerFieldValid.value = isValid
                        method.isCustomerFieldsValid = isCustomerFieldValid.value
                    })
            }
            // The save-card choice is offered only outside Verify flows and only when the wallet
            // mode asks the customer first.
            if (actionType != SDKActionType.Verify && walletSaveMode == WalletSaveMode.ASK_CUSTOMER_BEFORE_SAVE) {
                Spacer(modifier = Modifier.size(22.dp))
                val interactionSource = remember { MutableInteractionSource() }
                // The whole row handles the tap, with no ripple and the Checkbox role, and merges
                // its children's semantics, so accessibility services see one checkbox with the
                // title and agreement text.
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        role = Role.Checkbox
                    ) {
                        // Toggle first, then copy to the method so the PayWithNewCard action sees
                        // the customer's choice.
                        isSaveCard.value = !isSaveCard.value
                        method.saveCard = isSaveCard.value
                    }
                    .semantics(mergeDescendants = true) {
                        // stateDescription is read from isSaveCard, so it is recomputed whenever
                        // the flag flips.
                        stateDescription = if (isSaveCard.value) {
                            checkedStateContentDescription
                        } else {
                            notCheckedStateContentDescription
                        }
                    },
                    verticalAlignment = Alignment.Top,
                    content = {
                        Checkbox(
                            checked = isSaveCard.value,
                            onCheckedChange = null,
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .size(18.dp)
                                .clip(shape = SDKTheme.shapes.radius4),
                            colors = SDKCheckboxDefaults.colors(),
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Column {
                            Text(
                                text = getStringOverride("title_saved_cards"),
                                fontFamily = sohneBreitFamily,
                                style = SDKTheme.typography.s14Medium
                            )
                            SDKTextWithLink(
                                overrideKey = "cof_agreements",
                                style = SDKTheme.typography.s14Normal.copy(fontFamily = interFamily)
                            )
                        }
                    })
            }
            Spacer(modifier = Modifier.size(15.dp))
            // The button's actionType comes from the payment options, not the actionType
            // parameter.
            CustomOrConfirmButton(
                actionType = paymentOptions.actionType,
                method = method,
                customerFields = customerFields,
                isFormValid = isFormValid.value && isCardHolderValid.value,
                isCustomerFieldsValid = isCustomerFieldValid.value,
                testTagPrefix ="NEW_CARD_"
            ) {
                // The same method instance that the fields edited goes into the action, along with
                // the remembered customer field list.
                onActionClicked(
                    PaymentMethodAction.PayWithNewCard(
                        method,
                        customerFields = customerFields
                    )
                )
            }
        }
    }
}
