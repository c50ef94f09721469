/*
 * Renders one text field per clarification field of the main state and keeps the typed values in a
 * map keyed by field name. The confirm button is enabled only while every field is filled and
 * accepted by its validator. Its click sends the values in field order through
 * sendClarificationFields, which shows loading and hands them to the core. Back and cancel both
 * run onCancel.
 */
package com.renbero.msdk.ui.presentation.main.screens.clarificationFields

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.renbero.msdk.core.domain.entities.clarification.ClarificationFieldValue
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.presentation.main.sendClarificationFields
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.button.SDKButton
import com.renbero.msdk.ui.views.common.CustomTextField
import com.renbero.msdk.ui.views.common.SDKScaffold

/**
 * Asks for the fields the gateway wants clarified during the payment and sends them back; the
 * payment then goes on.
 */
@Composable
internal fun ClarificationFieldsScreen(
    actionType: SDKActionType,
    onCancel: () -> Unit,
) {
    val mainViewModel = LocalMainViewModel.current
    val clarificationFields = mainViewModel.lastState.clarificationFields
    // Two fields with the same name share one entry, and a field not yet typed in has no entry, so
    // it counts as empty. remember keeps the map across recompositions but not across a
    // configuration change.
    val values = remember { mutableStateMapOf<String, String>() }

    // The system back button cancels like the toolbar cancel instead of leaving the screen.
    BackHandler(true) { onCancel() }

    // A field is complete when it is filled and its validator, if any, accepts it.
    val isValid = clarificationFields.all { field ->
        val value = values[field.name].orEmpty()
        // With no validator the check is null != false, so a non-empty value passes. With no
        // fields at all, all() is true and the button is enabled at once. For example, "12" with a
        // validator that rejects it gives false, and the button stays disabled.
        value.isNotEmpty() && field.validator?.isValid(value) != false
    }

    // The error message uses the same rule as isValid, so a field shows an error exactly when it
    // blocks the button. The label falls back to the field name, and the error falls back to the
    // required-field text.
    SDKScaffold(
        title = getStringOverride("button_confirmation"),
        onCancel = onCancel,
        scrollableContent = true,
        content = {
            clarificationFields.forEach { field ->
                CustomTextField(
                    initialValue = values[field.name],
                    onValueChanged = { value, _ -> values[field.name] = value },
                    onRequestValidatorMessage = { value ->
                        if (value.isNotEmpty() && field.validator?.isValid(value) != false) null
                        else field.defaultErrorMessage ?: getStringOverride("message_required_field")
                    },
                    label = field.defaultLabel ?: field.name,
                    placeholder = field.defaultPlaceholder ?: field.defaultHint,
                    testTag = "${field.name.uppercase()}_TEXT_FIELD",
                )
                Spacer(modifier = Modifier.size(10.dp))
            }
            Spacer(modifier = Modifier.size(12.dp))
            SDKButton(
                modifier = Modifier.testTag("CONFIRMATION_BUTTON"),
                label = getStringOverride(if (actionType == SDKActionType.Verify) "button_authorize" else "button_confirmation"),
                isEnabled = isValid,
                onClick = {
                    sendClarificationFields(
                        mainViewModel,
                        clarificationFields.map { ClarificationFieldValue(it.name, values[it.name].orEmpty()) }
                    )
                }
            )
            Spacer(modifier = Modifier.size(25.dp))
        }
    )
}
