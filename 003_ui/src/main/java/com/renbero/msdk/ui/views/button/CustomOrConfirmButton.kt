/*
 * Picks the button that closes a card form and decides what must be valid before it turns on.
 * CustomOrConfirmButton chooses one of three branches from the customer fields alone, and two of
 * them go through ActionButton, which reads the payment info from LocalPaymentOptions and maps the
 * action type to a pay, authorize or save button. Only the all-hidden branch changes shared state:
 * it writes the merged values into method.customerFieldValues before handing control to onClick.
 */
package com.renbero.msdk.ui.views.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.utils.extensions.amountToCoins
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.utils.extensions.core.hasVisibleCustomerFields
import com.renbero.msdk.ui.utils.extensions.core.isAllCustomerFieldsHidden
import com.renbero.msdk.ui.utils.extensions.core.mergeHiddenFieldsToList
import com.renbero.msdk.ui.utils.extensions.core.visibleCustomerFields

/**
 * The button under a card form. With one to three visible customer fields (shown in the form) it
 * needs the form and the fields valid; with only hidden fields it fills them from the host's
 * additional fields first; with more visible fields it reads "confirm" and the fields are asked on
 * their own screen. Its label follows the action: pay with the amount, authorize or tokenize.
 */
@Composable
internal fun CustomOrConfirmButton(
    actionType: SDKActionType,
    method: UIPaymentMethod,
    customerFields: List<CustomerField>,
    isFormValid: Boolean,
    isCustomerFieldsValid: Boolean,
    testTagPrefix: String,
    onClick: () -> Unit,
) {
    // Read here during composition because the click lambdas below run outside it and cannot read
    // a CompositionLocal themselves.
    val paymentOptions = LocalPaymentOptions.current
    when {
        // The branches are tried in order: two visible fields take this one, while five visible
        // fields fall through to the confirmation button, enabled by the form alone.
        customerFields.hasVisibleCustomerFields() && customerFields.visibleCustomerFields().size <= 3 ->
            ActionButton(actionType, isFormValid && isCustomerFieldsValid, testTagPrefix, onClick)

        // all() is true on an empty list, so a method with no customer fields at all also lands
        // here, and the merge then stores an empty list.
        customerFields.isAllCustomerFieldsHidden ->
            ActionButton(actionType, isFormValid, testTagPrefix) {
                // Hidden fields take the host's additional field first; mapping to
                // CustomerFieldValue keeps only name and value and drops the validity flags.
                method.customerFieldValues = mergeHiddenFieldsToList(
                    customerFields = customerFields,
                    allFields = paymentOptions.additionalFields,
                    visibleFields = method.customerFieldValues
                ).map { CustomerFieldValue(it.name, it.value) }
                // Runs after the assignment so the caller's handler already sees the merged
                // values.
                onClick()
            }

        else -> SDKButton(
            modifier = Modifier.testTag("${testTagPrefix}CONFIRMATION_BUTTON"),
            label = getStringOverride("button_confirmation"),
            isEnabled = isFormValid,
            onClick = onClick
        )
    }
}

@Composable
private fun ActionButton(
    actionType: SDKActionType,
    isEnabled: Boolean,
    testTagPrefix: String,
    onClick: () -> Unit,
) {
    val paymentInfo = LocalPaymentOptions.current.paymentInfo
    // Sale and Auth share the pay button with the amount; Verify and Tokenize differ only in test
    // tag and label key.
    when (actionType) {
        SDKActionType.Sale, SDKActionType.Auth -> PayButton(
            modifier = Modifier.testTag("${testTagPrefix}PAY_BUTTON"),
            isEnabled = isEnabled,
            text = getStringOverride("button_pay"),
            amount = amountToCoins(paymentInfo.paymentAmount),
            currency = paymentInfo.paymentCurrency.uppercase(),
            onClick = onClick
        )

        SDKActionType.Verify -> SDKButton(
            modifier = Modifier.testTag("${testTagPrefix}AUTHORIZE_BUTTON"),
            label = getStringOverride("button_authorize"),
            isEnabled = isEnabled,
            onClick = onClick
        )

        SDKActionType.Tokenize -> SDKButton(
            modifier = Modifier.testTag("${testTagPrefix}SAVE_BUTTON"),
            label = getStringOverride("button_tokenize"),
            isEnabled = isEnabled,
            onClick = onClick
        )
    }
}
