/*
 * Renders a card number input row: a text field whose font shrinks until the given value fits,
 * plus an optional card scanning button beside it. On each visual transformation the field looks
 * up a card type for the current digits and stores it in remembered state; that state then sets
 * the trailing content and the maximum length on the next composition. The validator's error flag
 * is kept locally to mark the field, while its message goes back to CustomTextField. Typed changes
 * reach onChange with a validity flag, and scan results go straight to onScanningResultReceived.
 */
package com.renbero.msdk.ui.views.card.panField

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.PaymentMethodCard
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.cardScanning.CardScanningActivityContract
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.card.CardScanningItem
import com.renbero.msdk.ui.views.common.CustomTextField

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun PanField(
    modifier: Modifier = Modifier,
    value: String,
    scanValue: String? = null,
    shape: Shape = SDKTheme.shapes.radius12,
    paymentMethod: PaymentMethod,
    onScanningResultReceived: (CardScanningActivityContract.Result) -> Unit,
    onPaymentMethodCardTypeChange: ((String) -> Unit)? = null,
    isEnabled: Boolean = true,
    hideScanningCard: Boolean = false,
    showClearButton: Boolean = true,
    testTag: String? = null,
    onChange: (String, Boolean) -> Unit,
    validator: (String) -> Pair<String?, Boolean>,
) {
    // Null until a transformation pass finds a card, so maxLength falls back to 19 and the
    // trailing content gets no card info until then.
    var card: PaymentMethodCard? by remember { mutableStateOf(null) }
    // Set by the validator; the message itself is shown by the caller under the whole card form.
    var isPanError by remember { mutableStateOf(false) }
    // Read once here so that the trailing content and the scanning button check use the same
    // options.
    val paymentOptions = LocalPaymentOptions.current

    // The field takes all width left by weight(1f); the scanning button, when shown, keeps a fixed
    // size.
    Row(modifier = Modifier.fillMaxWidth()) {
        BoxWithConstraints(
            modifier = Modifier.weight(1f)
        ) {
            val textFieldDefaultHorizontalPadding = 16.dp
            val textFieldDefaultTrailingIconPadding = 48.dp
            // Both paddings are subtracted as fixed amounts, for example a 300dp maxWidth gives
            // 300 - 32 - 48 = 220dp for text.
            val maxInputWidth = maxWidth -
                    textFieldDefaultHorizontalPadding * 2 -
                    textFieldDefaultTrailingIconPadding
            // A local var that starts again at 16sp on every composition, so shrinking never
            // builds up across recompositions and only follows the current value.
            var fontSize = 16.sp

            // Marked @Composable so it can read the density and font resolver, and it reads
            // fontSize each time it runs, so every call measures with the current size.
            val calculateIntrinsics = @Composable {
                ParagraphIntrinsics(
                    text = value,
                    style = TextStyle(fontSize = fontSize),
                    density = LocalDensity.current,
                    fontFamilyResolver = LocalFontFamilyResolver.current
                )
            }

            // First measurement at the starting 16sp; the loop below only runs if this is too
            // wide.
            var layoutResult = calculateIntrinsics()

            // Shrink the font until the initial value fits into the available input width
            val density = LocalDensity.current
            // Each pass cuts the size by 10%. For example 16sp becomes 14.4sp, then 12.96sp, until
            // the unwrapped initialValue fits. A width of zero or less leaves the size as it is.
            while (maxInputWidth > 0.dp && layoutResult.maxIntrinsicWidth > with(density) { maxInputWidth.toPx() }) {
                fontSize *= 0.9
                layoutResult = calculateIntrinsics()
            }

            // Only the font size is set; all other style properties keep their defaults.
            val textStyle = TextStyle(fontSize = fontSize)

            // Sizing measures the value parameter, not text typed inside the field, so the font
            // only adapts when the caller passes new text back as value.
            CustomTextField(
                modifier = modifier,
                pastedValue = scanValue,
                initialValue = value,
                isError = isPanError,
                textStyle = textStyle,
                shape = shape,
                isDisabled = !isEnabled,
                onValueChanged = remember(onChange) {
                    { value, isValid -> onChange(value, isValid) }
                },
                onRequestValidatorMessage = { value ->
                    val (message, isError) = validator(value)
                    isPanError = isError
                    message
                },
                onFilterValueBefore = { value -> value.filter { it.isDigit() } },
                visualTransformation = VisualTransformation { text ->
                    val foundCard = paymentMethod.cardTypesManager?.search(text.text)
                    // Written during the transformation pass, which triggers recomposition so
                    // maxLength and the trailing icon follow the card just found; it becomes null
                    // when nothing matches or cardTypesManager is null.
                    card = foundCard
                    // Sends an empty code when no card matches, so a caller holding an earlier
                    // type gets a value for "none"; it may fire with the same code on repeated
                    // passes.
                    onPaymentMethodCardTypeChange?.invoke(foundCard?.code ?: "")
                    // The formatting gets the card found in this same pass, which may be null.
                    panTransformation(text, foundCard)
                },
                keyboardType = KeyboardType.Number,
                label = getStringOverride("title_card_number"),
                contentDescriptionValue = getStringOverride("title_card_number"),
                isRequired = true,
                trailingIcon = {
                    panFieldTrailingContent(
                        initialValue = value,
                        paymentOptions = paymentOptions,
                        paymentMethod = paymentMethod,
                        cardInfo = card
                    )
                },
                maxLength = card?.maxLength ?: 19,
                testTag = testTag
            )
        }
        // Either flag being true is enough to hide the button.
        if (!hideScanningCard && paymentOptions.hideScanningCards.not()) {
            Spacer(modifier = Modifier.size(10.dp))
            // A square button as tall as the text field's minimum height; testTagsAsResourceId
            // exposes its test tag as a resource id for UI tests.
            CardScanningItem(
                modifier = Modifier
                    .width(TextFieldDefaults.MinHeight)
                    .height(TextFieldDefaults.MinHeight)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("CARD_SCANNING_BUTTON"),
                onScanningResult = onScanningResultReceived
            )
        }
    }
}
