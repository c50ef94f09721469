/*
 * A Compose text input that keeps its own text, error and focus state, trims and filters each edit
 * before storing it, and reports every result to onValueChanged with a validity flag. Validator
 * messages come from onRequestValidatorMessage only when focus leaves the field or a pasted value
 * arrives, and they are cleared again when focus returns. The focus, error and disabled flags
 * together pick the background, border and label colours. An error line below the field shows the
 * internal message ahead of any external one.
 */
package com.renbero.msdk.ui.views.common

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renbero.msdk.ui.R
import com.renbero.msdk.ui.theme.SDKColorInput
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.theme.defaults.SdkColorDefaults

@Composable
fun CustomTextField(
    modifier: Modifier = Modifier,
    pastedValue: String? = null,
    initialValue: String? = null,
    isError: Boolean = false,
    externalErrorMessage: String? = null,
    textStyle: TextStyle? = null,
    singleLine: Boolean = false,
    shape: Shape = SDKTheme.shapes.radius12,
    color: SDKColorInput = SdkColorDefaults.inputColor(),
    onValueChanged: ((String, Boolean) -> Unit)? = null,
    onRequestValidatorMessage: ((String) -> String?)? = null,
    onFilterValueBefore: ((String) -> String)? = null,
    onFocusChanged: ((Boolean) -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardType: KeyboardType = KeyboardType.Text,
    nextFocus: FocusRequester? = null,
    label: String,
    placeholder: String? = null,
    isDisabled: Boolean = false,
    isEditable: Boolean = true,
    isRequired: Boolean = true,
    trailingIcon: @Composable (() -> Unit)? = null,
    maxLength: Int? = null,
    contentDescriptionValue: String? = null,
    testTag: String? = null,
) {
    // Remembered without keys, so a later change to initialValue does not reset the text; only
    // edits and pastedValue change it afterwards.
    var textValue by remember { mutableStateOf(initialValue ?: "") }
    // Holds the internal validator message, where null means no internal error; it is written only
    // on focus loss or paste and cleared on focus gain.
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var isFocused by remember { mutableStateOf(false) }

    // Keyed on keyboardType and nextFocus so the IME action switches between Next and Done
    // whenever a following field appears or goes away.
    val keyboardOptions = remember(keyboardType, nextFocus) {
        KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = if (nextFocus != null) ImeAction.Next else ImeAction.Done,
        )
    }
    val requiredFieldContentDescription = stringResource(R.string.required_field_content_description)
    // Each edit is first passed to onFilterValueBefore and then cut to maxLength, so a pasted
    // "03/31" in a four-digit field keeps "0331". The lambda is rebuilt only when one of its four
    // keys changes.
    val onValueChange: (String) -> Unit = remember(maxLength, onFilterValueBefore, isRequired, onValueChanged) {
        { raw ->
            val filteredInput = onFilterValueBefore?.invoke(raw) ?: raw
            val filteredValue = if (maxLength != null) {
                if (filteredInput.length > maxLength) {
                    filteredInput.substring(0, maxLength)
                } else {
                    filteredInput
                }
            } else {
                filteredInput
            }

            textValue = filteredValue
            // Validity checks only emptiness of the filtered text: a required field whose filter
            // turns "ab" into "" reports false, while optional fields always report true.
            val isValid = if (isRequired) {
                textValue.isNotEmpty()
            } else {
                true
            }

            onValueChanged?.invoke(filteredValue, isValid)
        }
    }

    // The effect runs once for each distinct pasted string, so delivering the same string twice in
    // a row does not run it again. textValue is set to the raw value and then overwritten by
    // onValueChange with the truncated and filtered text, which the validator then judges.
    pastedValue?.let { value ->
        LaunchedEffect(value) {
            textValue = value
            onValueChange.invoke(value)
            errorMessage = onRequestValidatorMessage?.invoke(textValue)
        }
    }

    Column(modifier = modifier.fillMaxWidth()) {
        val disabledTextColor = color.textAdditional().value
        val defaultBackground = color.defaultBackground()
        // Background priority is focus, then error (either the isError flag or an internal
        // message), then disabled, so a focused field that is in error still shows the focused
        // background.
        val colors = TextFieldDefaults.textFieldColors(
            textColor = color.textPrimary().value,
            disabledTextColor = disabledTextColor,
            backgroundColor = when {
                isFocused -> color.focusedBackground().value
                (isError) || (errorMessage != null) -> SDKTheme.colors.containerRed
                isDisabled -> color.disabledBackground().value
                else -> defaultBackground.value
            },
            cursorColor = SDKTheme.colors.primary,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
            disabledLabelColor = disabledTextColor,
        )

        // The border ignores the disabled state. The error border is drawn only while the field is
        // unfocused, and otherwise the border is transparent.
        val borderColor = when {
            isFocused -> color.focusedBorder().value
            else -> {
                if (isError) {
                    color.errorBorder().value
                } else if (errorMessage != null) {
                    color.errorBorder().value
                } else {
                    Color.Transparent
                }
            }
        }

        TextField(
            value = textValue,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .border(2.dp, borderColor, shape)
                .onFocusChanged {
                    // Validate when focus is lost, clear the error when focus is gained
                    val isFocusedLost = !it.isFocused && isFocused
                    // Both flags compare the new focus with the remembered one, so repeated
                    // callbacks carrying the same focus neither run the validator nor clear the
                    // message. isFocused is updated only after this comparison.
                    val isFocusedReceived = it.isFocused && !isFocused

                    if (isFocusedLost) {
                        errorMessage = onRequestValidatorMessage?.invoke(textValue)
                    } else if (isFocusedReceived) {
                        errorMessage = null
                    }

                    isFocused = it.isFocused
                    onFocusChanged?.invoke(isFocused)

                }
                .semantics(mergeDescendants = false) {
                    // Joins contentDescriptionValue (or an empty string) with the required-field
                    // text, which is prefixed by a space. A required field with no description
                    // therefore gets a description that starts with a space.
                    this.contentDescription = (contentDescriptionValue.takeIf { !it.isNullOrEmpty() } ?: "") +
                            (if (isRequired) " $requiredFieldContentDescription" else "")
                }
                .testTag(testTag ?: ""),
            enabled = !isDisabled,
            readOnly = !isEditable,
            textStyle = textStyle ?: TextStyle(
                fontSize = 16.sp,
            ),
            label = {
                Row {
                    Text(
                        text = label,
                        color = when {
                            isFocused -> color.textPrimary().value
                            isDisabled -> color.textAdditional().value
                            // In the error branch the label takes the error colour only when the
                            // field holds text; an empty field in error keeps the primary colour.
                            isError || errorMessage != null -> when {
                                isFocused -> color.textPrimary().value
                                textValue.isEmpty() -> color.textPrimary().value
                                else -> color.errorBorder().value
                            }
                            else -> color.textPrimary().value
                        },
                        maxLines = 1
                    )

                    // Optional fields append "(optional)" after the label, and the blank spacer
                    // text is marked invisible so screen readers do not announce it.
                    if (!isRequired) {
                        Text(
                            text = " ",
                            modifier = Modifier.semantics(mergeDescendants = false) { invisibleToUser() }
                        )
                        Text(
                            "(optional)",
                            color = SdkColorDefaults.inputColor().textAdditional().value,
                            maxLines = 1
                        )
                    }
                }
            },
            placeholder = {
                if (placeholder.isNullOrEmpty().not()) {
                    // Drawn only for a non-empty placeholder, cut to one line with an ellipsis,
                    // and dimmed while the field is disabled.
                    Text(
                        text = placeholder,
                        color = if (isDisabled) color.textAdditional().value else color.textPrimary().value,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            },
            trailingIcon = trailingIcon,
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(onNext = { nextFocus?.requestFocus() }),
            singleLine = singleLine,
            shape = shape,
            colors = colors
        )

        // The internal validator message wins over externalErrorMessage. The 4dp gap and the red
        // line appear only when at least one of the two messages is set.
        if (errorMessage != null || externalErrorMessage != null) {
            Spacer(modifier = Modifier.size(4.dp) )
            Text(
                text = errorMessage ?: externalErrorMessage ?: "",
                color = SDKTheme.colors.red,
                fontSize = 12.sp
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun CustomTextFieldPreview() {
    // Previews a disabled, read-only, optional numeric field, so the dimmed colours and the
    // "(optional)" suffix are visible.
    CustomTextField(
        initialValue = "0007",
        keyboardType = KeyboardType.Number,
        label = "LABEL",
        placeholder = "VALUE",
        isDisabled = true,
        isEditable = false,
        isRequired = false,
    )
}
