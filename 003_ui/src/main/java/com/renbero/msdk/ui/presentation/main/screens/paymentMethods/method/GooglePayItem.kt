/*
 * Renders the Google Pay entry of the payment-method list and decides how it looks from the
 * method's customer fields and the additional field values in the payment options. It shows either
 * an expandable form with a Google Pay button or a bare button. Unless Google Pay is the forced
 * method, a wallet client checks readiness once, and that result enables the button. Pressing the
 * button launches an activity-result contract with the merchant, amount, currency and card
 * networks. The result becomes a pay action carrying the token, or an error action. Customer field
 * values are written into the shared method object before the sheet opens, so later steps can read
 * them from there.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.init.PaymentMethodType
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePayEnvironment
import com.renbero.msdk.core.googlePay.GooglePayHelper
import com.renbero.msdk.ui.PaymentActivity
import com.renbero.msdk.ui.googlePay.GooglePayActivityContract
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method.expandable.ExpandablePaymentMethodItem
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.PaymentMethodAction
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.hasVisibleCustomerFields
import com.renbero.msdk.ui.utils.extensions.core.isAllCustomerFieldsHidden
import com.renbero.msdk.ui.utils.extensions.core.mergeHiddenFieldsToList
import com.renbero.msdk.ui.utils.extensions.core.visibleCustomerFields
import com.renbero.msdk.ui.views.button.GooglePayButton
import com.renbero.msdk.ui.views.customerFields.CustomerFields
import com.renbero.msdk.ui.views.recurring.RecurringAgreements

/**
 * Selection state is owned by the caller: this item only asks to toggle it, and it reports payment
 * outcomes through onActionClicked.
 */
@Composable
fun GooglePayItem(
    method: UIPaymentMethod.UIGooglePayPaymentMethod,
    isOnlyOneMethodOnScreen: Boolean = false,
    isSelected: Boolean,
    onToggleSelection: () -> Unit,
    onActionClicked: (PaymentMethodAction) -> Unit,
) {
    val mainViewModel = LocalMainViewModel.current
    val lastState = mainViewModel.lastState
    val paymentOptions = LocalPaymentOptions.current
    // Remembered with no keys, so the field list from the first composition is kept even if a
    // different method is passed later.
    val customerFields = remember { method.paymentMethod.customerFields }
    val additionalFields = paymentOptions.additionalFields
    // Local state copy of the method's validity flag; it drives the form button's enabled state
    // and is updated together with the method's own flag.
    var isCustomerFieldsValid by remember { mutableStateOf(method.isCustomerFieldsValid) }
    val isForcePaymentMethod = paymentOptions.paymentInfo.forcePaymentMethod == PaymentMethodType.GOOGLE_PAY.value
    // A null retry flag counts as not retrying.
    val isTryAgain = lastState.isTryAgain ?: false

    val merchantId = paymentOptions.merchantId
    val merchantName = paymentOptions.merchantName
    // Rebuilt on every recomposition; it is used only to produce the ready-to-pay JSON below.
    val googlePayHelper = GooglePayHelper(
        merchantId,
        merchantName,
        allowedCardNetworks = ArrayList(method.paymentMethod.availableCardTypes)
    )

    // A forced method starts as available and skips the readiness check; otherwise the button
    // stays disabled until the check completes.
    var isGooglePayAvailable by remember { mutableStateOf(isForcePaymentMethod) }
    // True while the payment sheet is open, which disables every button variant so a second tap
    // cannot launch the sheet twice.
    var isGooglePayOpened by remember { mutableStateOf(false) }

    // Throws ClassCastException if the composable is hosted by any activity other than
    // PaymentActivity.
    val activity = LocalContext.current as PaymentActivity
    // Remembered with no keys, so the test or production environment is fixed by the options seen
    // on first composition.
    val googlePayClient = remember {
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(
                if (paymentOptions.merchantEnvironment == GooglePayEnvironment.TEST) WalletConstants.ENVIRONMENT_TEST else WalletConstants.ENVIRONMENT_PRODUCTION
            )
            .build()
        Wallet.getPaymentsClient(activity, walletOptions)
    }

    // A null or empty error message counts as success; a success with a null token sends no action
    // at all.
    val handleActivityResult = remember(onActionClicked, method) {
        { result: GooglePayActivityContract.Result ->
            if (result.errorMessage.isNullOrEmpty()) {
                result.token?.let { token ->
                    onActionClicked(
                        PaymentMethodAction.PayWithGooglePay(
                            method,
                            token
                        )
                    )
                }
            } else {
                // Here errorMessage is known to be non-empty, because the null-or-empty case took
                // the other branch.
                onActionClicked(PaymentMethodAction.ShowError(errorText = result.errorMessage))
            }
        }
    }

    val launcher = rememberLauncherForActivityResult(
        contract = GooglePayActivityContract(),
        onResult = remember(handleActivityResult) {
            { result: GooglePayActivityContract.Result ->
                isGooglePayOpened = false
                handleActivityResult(result)
            }
        }
    )

    // Keyed on everything it captures, so amount, currency and card networks come from the current
    // options at launch time.
    val launchGooglePaySheet = remember(launcher, merchantId, merchantName, paymentOptions, method) {
        {
            isGooglePayOpened = true
            launcher.launch(
                GooglePayActivityContract.Config(
                    merchantId,
                    merchantName,
                    paymentOptions.merchantEnvironment,
                    paymentOptions.paymentInfo.paymentAmount,
                    paymentOptions.paymentInfo.paymentCurrency,
                    ArrayList(method.paymentMethod.availableCardTypes)
                )
            )
        }
    }

    // The allowedPaymentMethods array from this request is passed as a string to every button
    // variant.
    val readyToPayRequest = googlePayHelper.createReadyToPayRequest()
    val allowedPaymentMethods = readyToPayRequest.getJSONArray("allowedPaymentMethods")

    if (!isForcePaymentMethod) {
        // Keyed on Unit, so the readiness query runs once while the item stays composed;
        // availability becomes whether the task completed successfully with a true answer.
        LaunchedEffect(Unit) {
            val json = readyToPayRequest.toString()
            val request = IsReadyToPayRequest.fromJson(json)
            val task = googlePayClient.isReadyToPay(request)
            task.addOnCompleteListener { completedTask ->
                isGooglePayAvailable = completedTask.isSuccessful && completedTask.result == true
            }
        }
    }

    // False when there are no visible fields. For example, with visible fields email and phone, an
    // additional email of "a@b" and an empty phone give false, because every visible field needs a
    // non-empty match.
    val allVisibleFieldsFilled = hasVisibleCustomerFields(customerFields) &&
        visibleCustomerFields(customerFields).all { field ->
            additionalFields.any { additionalField ->
                additionalField.type?.value == field.name && !additionalField.value.isNullOrEmpty()
            }
        }

    // Re-runs when selection changes; since it toggles only while the item is unselected, it can
    // expand the item but never collapse it.
    LaunchedEffect(isForcePaymentMethod, isOnlyOneMethodOnScreen, isSelected) {
        val shouldAutoExpand = (isForcePaymentMethod || isOnlyOneMethodOnScreen) && 
            hasVisibleCustomerFields(customerFields) && !allVisibleFieldsFilled && !isSelected
        if (shouldAutoExpand) {
            onToggleSelection()
        }
    }

    // The branches below are exclusive, and only this one shows editable fields; the button is
    // gated on field validity only here.
    if (hasVisibleCustomerFields(customerFields) && !allVisibleFieldsFilled) {
        ExpandablePaymentMethodItem(
            method = method,
            isExpanded = isSelected,
            onToggleExpanded = onToggleSelection,
            isOnlyOneMethodOnScreen = isOnlyOneMethodOnScreen,
            fallbackIcon = painterResource(SDKTheme.images.googlePayMethodResId),
            null
        ) {
            Spacer(modifier = Modifier.size(10.dp))

            // Writes the values into the method object as well as local state, so they survive
            // outside this composable and are read later from the method.
            val onCustomerFieldsChanged = remember(method) {
                { values: List<CustomerFieldValue>, valid: Boolean ->
                    method.customerFieldValues = values
                    isCustomerFieldsValid = valid
                    method.isCustomerFieldsValid = valid
                }
            }

            CustomerFields(
                customerFields = customerFields,
                additionalFields = additionalFields,
                customerFieldValues = method.customerFieldValues,
                onCustomerFieldsChanged = onCustomerFieldsChanged
            )
            Spacer(modifier = Modifier.height(22.dp))

            GooglePayButton(
                allowedPaymentMethods = allowedPaymentMethods.toString(),
                onClick = launchGooglePaySheet,
                enabled = isCustomerFieldsValid && isGooglePayAvailable && !isGooglePayOpened
            )

            RecurringAgreements()
        }
    } else if (allVisibleFieldsFilled && (isForcePaymentMethod || isTryAgain)) {
        // Forced or retry path: values are copied during composition on every recomposition, and a
        // field with no matching additional value gets an empty string.
        method.customerFieldValues = customerFields.map { field ->
            val additionalField = additionalFields.firstOrNull { it.type?.value == field.name }
            CustomerFieldValue(
                name = field.name,
                value = additionalField?.value ?: ""
            )
        }
        GooglePayButton(
            allowedPaymentMethods = allowedPaymentMethods.toString(),
            onClick = launchGooglePaySheet,
            enabled = isGooglePayAvailable && !isGooglePayOpened
        )
    } else if (allVisibleFieldsFilled) {
        // Same copy as the forced path, but done only when the button is clicked, just before the
        // sheet opens.
        val onClickWithValues = remember(method, customerFields, additionalFields, launchGooglePaySheet) {
            {
                method.customerFieldValues = customerFields.map { field ->
                    val additionalField = additionalFields.firstOrNull { it.type?.value == field.name }
                    CustomerFieldValue(
                        name = field.name,
                        value = additionalField?.value ?: ""
                    )
                }
                launchGooglePaySheet()
            }
        }
        GooglePayButton(
            allowedPaymentMethods = allowedPaymentMethods.toString(),
            onClick = onClickWithValues,
            enabled = isGooglePayAvailable && !isGooglePayOpened
        )
    } else if (isAllCustomerFieldsHidden(customerFields) && (isForcePaymentMethod || isTryAgain)) {
        // Hidden fields are merged from additional fields and any earlier values, then written
        // eagerly during composition as in the forced visible-field path.
        val fields = mergeHiddenFieldsToList(customerFields, additionalFields, method.customerFieldValues)
        method.customerFieldValues = fields.map { 
            CustomerFieldValue(it.name, it.value)
        }
        GooglePayButton(
            allowedPaymentMethods = allowedPaymentMethods.toString(),
            onClick = launchGooglePaySheet,
            enabled = isGooglePayAvailable && !isGooglePayOpened
        )
    } else if (isAllCustomerFieldsHidden(customerFields)) {
        // Non-forced hidden-field path: the merge is deferred to the click, so it uses the
        // method's values as they are at that moment.
        val onClickWithHiddenFields = remember(method, customerFields, additionalFields, launchGooglePaySheet) {
            {
                val fields = mergeHiddenFieldsToList(customerFields, additionalFields, method.customerFieldValues)
                method.customerFieldValues = fields.map { 
                    CustomerFieldValue(it.name, it.value)
                }
                launchGooglePaySheet()
            }
        }
        GooglePayButton(
            allowedPaymentMethods = allowedPaymentMethods.toString(),
            onClick = onClickWithHiddenFields,
            enabled = isGooglePayAvailable && !isGooglePayOpened
        )
    }
}
