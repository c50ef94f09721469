package com.renbero.msdk.ui.views.card

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.renbero.msdk.core.domain.entities.SdkExpiry
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.MaskVisualTransformation
import com.renbero.msdk.ui.views.common.CustomTextField

/**
 * Card expiry typed as four digits and shown as MM/YY. It counts as valid once it is a month that
 * has not passed; the validator's message appears when the field loses focus.
 */
@Composable
internal fun ExpiryField(
    modifier: Modifier = Modifier,
    shape: Shape = SDKTheme.shapes.radius12,
    value: String?,
    scanValue: String? = null,
    error: String? = null,
    isEnabled: Boolean = true,
    testTag: String? = null,
    onChange: (String, Boolean) -> Unit,
    validator: (String) -> String?,
) {
    CustomTextField(
        modifier = modifier,
        pastedValue = scanValue,
        initialValue = value?.filter { it.isDigit() },
        externalErrorMessage = error,
        shape = shape,
        singleLine = true,
        onValueChanged = { newValue, _ ->
            val expiry = SdkExpiry(newValue)
            onChange(newValue, newValue.length == 4 && expiry.isValid() && expiry.isMoreThanNow())
        },
        onRequestValidatorMessage = validator,
        onFilterValueBefore = { it.filter { char -> char.isDigit() } },
        visualTransformation = MaskVisualTransformation("##/##"),
        keyboardType = KeyboardType.Number,
        label = "MM/YY",
        isDisabled = !isEnabled,
        maxLength = 4,
        testTag = testTag,
    )
}

/**
 * The CVV, hidden while typed. Valid at the length of the detected card type; the validator also
 * reports whether the field shows as wrong.
 */
@Composable
internal fun CvvField(
    cvv: String?,
    modifier: Modifier = Modifier,
    shape: Shape = SDKTheme.shapes.radius12,
    cardCvvFieldLength: Int,
    testTag: String? = null,
    onChange: (String, Boolean) -> Unit,
    validator: (String) -> Pair<String?, Boolean>,
) {
    var isCvvError by remember { mutableStateOf(false) }
    CustomTextField(
        modifier = modifier,
        initialValue = cvv,
        isError = isCvvError,
        shape = shape,
        singleLine = true,
        onValueChanged = { newValue, _ -> onChange(newValue, newValue.length == cardCvvFieldLength) },
        onRequestValidatorMessage = { newValue ->
            val (message, isError) = validator(newValue)
            isCvvError = isError
            message
        },
        onFilterValueBefore = { it.filter { char -> char.isDigit() } },
        visualTransformation = PasswordVisualTransformation(),
        keyboardType = KeyboardType.NumberPassword,
        label = "CVV",
        maxLength = cardCvvFieldLength,
        testTag = testTag,
    )
}

/**
 * The name on the card. A name read by the card scanner (requestedName) replaces what is typed.
 */
@Composable
internal fun CardHolderField(
    modifier: Modifier = Modifier,
    value: String?,
    requestedName: String?,
    onValueChanged: (String, Boolean) -> Unit,
    testTag: String? = null,
) {
    CustomTextField(
        modifier = modifier,
        pastedValue = requestedName,
        initialValue = value,
        singleLine = true,
        onValueChanged = onValueChanged,
        label = "Cardholder",
        testTag = testTag,
    )
}
