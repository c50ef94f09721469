/*
 * Renders a card entry block: a PAN field on top and a row with expiry and CVV fields below, with
 * corner radii that make the three look like one rounded shape. Each edit is written straight into
 * the mutable method object, and the combined validity from checkFieldValidation is passed to
 * onValidationChanged. Each validator stores its error in remembered state, and only the first
 * non-empty error is shown, under the expiry field. The PAN validator also records the card type,
 * which sets the CVV length. PAN and expiry edits send null to onScanningResultReceived, so a scan
 * result is applied once and then dropped.
 */
package com.renbero.msdk.ui.views.card

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.renbero.msdk.core.domain.entities.SdkExpiry
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.WalletSaveMode
import com.renbero.msdk.core.validators.custom.PanValidator
import com.renbero.msdk.ui.cardScanning.CardScanningActivityContract
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.card.panField.PanField

@Composable
internal fun CombinedCardField(
    modifier: Modifier = Modifier,
    scanningResult: CardScanningActivityContract.Result? = null,
    onScanningResultReceived: (CardScanningActivityContract.Result?) -> Unit,
    method: UIPaymentMethod,
    hideScanningCard:Boolean = true,
    onValidationChanged: ((Boolean) -> Unit)
) {
    // Remembered so that every recomposition shares one validator instance.
    val panValidator = remember { PanValidator() }

    // PAN and expiry are editable only for a new card method; a saved card shows them locked. The
    // CVV field receives no enabled flag.
    var isCardEditable: Boolean by remember { mutableStateOf(method is UIPaymentMethod.UICardPayPaymentMethod) }
    var cardType: String? by remember { mutableStateOf(null) }
    var cardPanError: String? by remember { mutableStateOf(null) }
    var cardExpirationError: String? by remember { mutableStateOf(null) }
    var cardCvvError: String? by remember { mutableStateOf(null) }
    // Derived again on each recomposition from cardType. For example, cardType "amex" gives 4 and
    // "visa" gives 3.
    val cardCvvFieldLength = if (cardType == "amex")
            4
        else
            3
    // Picks errors in the order PAN, expiry, CVV and skips null or empty ones. For example, PAN
    // null, expiry "" and CVV "bad" gives "bad". The keys make it recompute only when one of the
    // three errors changes.
    val errorMessage = remember(cardPanError, cardExpirationError, cardCvvError) {
        cardPanError.takeIf { it?.isNotEmpty() == true } ?: cardExpirationError.takeIf { it?.isNotEmpty() == true } ?: cardCvvError.takeIf { it?.isNotEmpty() == true }
    }

    Column(modifier = modifier) {
        // In onChange, isValidPan is true only when both the field's own flag and panValidator
        // accept the value.
        PanField(
                value = method.pan ?: "",
                scanValue = scanningResult?.pan,
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomStart = 2.dp, bottomEnd = 2.dp),
                paymentMethod = method.paymentMethod,
                onScanningResultReceived = { result -> onScanningResultReceived(result) },
                onPaymentMethodCardTypeChange = { cardType = it },
                isEnabled = isCardEditable,
                hideScanningCard = hideScanningCard,
                showClearButton = isCardEditable,
                testTag = "NEW_CARD_PAN_TEXT_FIELD",
                onChange = { value, isValid ->
                    method.pan = value
                    method.isValidPan = isValid && panValidator.isValid(value)
                    onScanningResultReceived(null)
                    onValidationChanged(checkFieldValidation(method))
                },
                validator = {
                    // The type of the number checked here: a scanned number is checked before the
                    // field's transformation has reported its type.
                    cardType = method.paymentMethod.cardTypesManager?.search(it)?.code ?: ""
                    when {
                        // Checks run in order, and only the first failure is reported: empty, then
                        // number check, then card type.
                        it.isEmpty() -> cardPanError = getStringOverride("message_required_field")
                        !panValidator.isValid(it) -> cardPanError = getStringOverride("message_about_card_number")
                        // When cardTypesManager finds no match, cardType is "", which fails this
                        // check unless the list holds "".
                        !method.paymentMethod.availableCardTypes.contains(cardType) -> {
                            val error = getStringOverride("message_wrong_card_type")
                            // Replaces each "[[...]]" run in the message with the upper-case type.
                            // For example, "Type [[x]] not allowed" with cardType "visa" becomes
                            // "Type VISA not allowed".
                            cardPanError = "\\[\\[.+]]".toRegex().replace(error, (cardType ?: "").uppercase())
                        }

                        else -> {
                            // Clearing the error lets errorMessage fall through to the expiry or
                            // CVV error.
                            cardPanError = null
                        }
                    }

                    null to (cardPanError != null)
                }
        )

        Spacer(modifier = Modifier.size(2.dp))

        Row() {
            // Shows the shared errorMessage, so PAN and CVV errors also appear under this field.
            ExpiryField(
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(topStart = 2.dp, topEnd = 2.dp, bottomStart = 12.dp, bottomEnd = 2.dp),
                    value = method.expiry,
                    scanValue = scanningResult?.expiry,
                    error = errorMessage,
                    isEnabled = isCardEditable,
                    testTag = "NEW_CARD_EXPIRY_TEXT_FIELD",
                    onChange = { value, isValid ->
                        method.expiry = value
                        method.isValidExpiry = isValid
                        onScanningResultReceived(null)
                        onValidationChanged(checkFieldValidation(method))
                    },
                    validator = {
                        val sdkExpiry = SdkExpiry(it)
                        val isSdkExpiryValid = sdkExpiry.isValid() && sdkExpiry.isMoreThanNow()

                        cardExpirationError = if (isSdkExpiryValid) {
                            null
                        } else {
                            // Set when SdkExpiry reports the value invalid or not later than now.
                            // Unlike the other validators, this one returns the message itself.
                            getStringOverride("message_about_expiry")
                        }

                        cardExpirationError
                    }
            )

            Spacer(modifier = Modifier.size(2.dp))

            // CVV edits do not call onScanningResultReceived, so a pending scan result survives
            // them.
            CvvField(
                    cvv = method.cvv,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(topStart = 2.dp, topEnd = 2.dp, bottomStart = 2.dp, bottomEnd = 12.dp),
                    cardCvvFieldLength = cardCvvFieldLength,
                    testTag = "NEW_CARD_CVV_TEXT_FIELD",
                    onChange = { value, isValid ->
                        method.cvv = value
                        method.isValidCvv = isValid
                        onValidationChanged(checkFieldValidation(method))
                    },
                    validator = {
                        cardCvvError = if (it.length != cardCvvFieldLength) {
                            // The length must match exactly. For example, three digits on an
                            // "amex" card, where the expected length is 4, gives this error.
                            getStringOverride("message_invalid_cvv")
                        } else {
                            null
                        }

                        null to (cardCvvError != null)
                    }
            )
        }
    }
}

/**
 * A new card needs all three flags, a saved card needs only its CVV, and any other method counts
 * as valid.
 */
private fun checkFieldValidation(
        method: UIPaymentMethod
): Boolean {
    return when (method) {
        is UIPaymentMethod.UICardPayPaymentMethod -> method.isValidPan && method.isValidExpiry && method.isValidCvv
        is UIPaymentMethod.UISavedCardPayPaymentMethod -> method.isValidCvv
        else -> true
    }
}


@Preview()
@Composable
fun CombinedCardField_Preview() {
    // availableCardTypes is empty, so in this preview any PAN that passes panValidator gets the
    // wrong-card-type error.
    val method = UIPaymentMethod.UICardPayPaymentMethod(
        index = 1,
        title = "Карта",
        paymentMethod = PaymentMethod(
            walletModeAsk = true,
            walletSaveMode = WalletSaveMode.ASK_CUSTOMER_BEFORE_SAVE,
            code = "card",
            availableCardTypes = emptyList(),
            customerFields = emptyList()
        )
    )

    // Callbacks are no-ops, and scanningResult stays null, so no scanned values are shown.
    CombinedCardField(onScanningResultReceived = {}, method = method, onValidationChanged = {})
}
