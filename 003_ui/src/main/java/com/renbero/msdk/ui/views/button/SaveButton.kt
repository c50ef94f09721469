package com.renbero.msdk.ui.views.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.utils.extensions.core.hasVisibleCustomerFields
import com.renbero.msdk.ui.utils.extensions.core.isAllCustomerFieldsHidden
import com.renbero.msdk.ui.utils.extensions.core.mergeHiddenFieldsToList
import com.renbero.msdk.ui.utils.extensions.core.visibleCustomerFields
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride

/**
 * Shows exactly one SDKButton. Which branch runs decides its label, its enabled state and its
 * click handler.
 */
@Composable
internal fun SaveButton(
    modifier: Modifier = Modifier,
    method: UIPaymentMethod,
    customerFields : List<CustomerField>,
    isValid : Boolean = false,
    isValidCustomerFields : Boolean = false,
    onClickButton : () -> Unit
){
    val currentAdditionalFields = LocalPaymentOptions.current.additionalFields

    // The count comes from visibleCustomerFields(). With two entries, the tokenize button is
    // enabled only when both isValid and isValidCustomerFields are true. With four entries,
    // control falls through to the else branch.
    if (customerFields.hasVisibleCustomerFields() && customerFields.visibleCustomerFields().size <= 3) {
        SDKButton(
            modifier,
            "button_tokenize".getStringOverride(),
            isEnabled = isValid && isValidCustomerFields,
            onClick = remember(onClickButton){
                { onClickButton() }
            }
        )

    }else{
        // In this branch and the one below, isValidCustomerFields is ignored and only isValid
        // enables the button.
        if (customerFields.isAllCustomerFieldsHidden) {
            SDKButton(
                modifier,
                "button_tokenize".getStringOverride(),
                isEnabled = isValid,
                onClick = remember(method, customerFields, currentAdditionalFields, onClickButton){
                    {
                        // The remember keys include method, customerFields and the additional
                        // fields, so this handler is rebuilt whenever any of them changes and does
                        // not read stale lists.
                        val hiddenFields = mergeHiddenFieldsToList(customerFields = customerFields,
                            allFields =  currentAdditionalFields,
                            visibleFields = method.customerFieldValues) // get hidden values
                        // Overwrites the shared method's customerFieldValues with name/value pairs
                        // from the merged list before the callback runs, so onClickButton sees
                        // them.
                        method.customerFieldValues = hiddenFields.map { CustomerFieldValue(it.name, it.value) }
                        onClickButton()
                    }
                }
            )
        } else{
            // This branch uses the confirmation label instead of tokenize and simply forwards the
            // click.
            SDKButton(
                modifier,
                "button_confirmation".getStringOverride(),
                isEnabled = isValid,
                onClick = remember(onClickButton){
                    { onClickButton() }
                }
            )
        }
    }
}
