/*
 * What the main view model can be asked to do. Each function builds the core request for the
 * action and runs it with the view model as the delegate, so the outcome comes back through its
 * callbacks.
 */
package com.renbero.msdk.ui.presentation.main

import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.domain.entities.CardDate
import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.SdkExpiry
import com.renbero.msdk.core.domain.entities.clarification.ClarificationFieldValue
import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.interactors.pay.PayRequest
import com.renbero.msdk.core.domain.interactors.pay.aps.ApsSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.card.auth.CardAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.card.auth.CardAuthTokenizeRequest
import com.renbero.msdk.core.domain.interactors.pay.card.auth.SavedCardAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.card.sale.CardSaleTokenizeRequest
import com.renbero.msdk.core.domain.interactors.pay.card.sale.NewCardSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.card.sale.SavedCardSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.card.tokenize.CardTokenizeRequest
import com.renbero.msdk.core.domain.interactors.pay.card.verify.CardVerifyRequest
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePayAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePaySaleRequest
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePayVerifyRequest
import com.renbero.msdk.core.domain.interactors.pay.restore.PaymentRestoreRequest
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.SDKPaymentOptions
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.PaymentMethodAction
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.utils.extensions.core.visibleCustomerFields

/** Runs the action a payment-method item asked for. */
internal fun onActionClicked(
    mainViewModel: MainViewModel,
    event: PaymentMethodAction,
    paymentOptions: SDKPaymentOptions,
) {
    when (event) {
        is PaymentMethodAction.PayWithNewCard -> mainViewModel.payNewCard(
            paymentOptions.actionType,
            event.method,
            paymentOptions.recipientInfo,
            event.customerFields,
        )

        is PaymentMethodAction.PayWithSavedCard -> mainViewModel.paySavedCard(
            paymentOptions.actionType,
            event.method,
            paymentOptions.paymentInfo.token,
            paymentOptions.recipientInfo,
            event.customerFields,
        )

        is PaymentMethodAction.PayWithGooglePay -> {
            val merchantId = paymentOptions.merchantId
            val environment = paymentOptions.merchantEnvironment
            val request = when (paymentOptions.actionType) {
                SDKActionType.Auth -> GooglePayAuthRequest(merchantId, event.token, environment)
                    .apply { recipientInfo = paymentOptions.recipientInfo }
                SDKActionType.Verify -> GooglePayVerifyRequest(merchantId, event.token, environment)
                else -> GooglePaySaleRequest(merchantId, event.token, environment)
                    .apply { recipientInfo = paymentOptions.recipientInfo }
            }
            request.customerFields = event.method.customerFieldValues
            mainViewModel.msdkSession.payInteractor.execute(request, mainViewModel)
        }

        is PaymentMethodAction.ShowAps -> mainViewModel.restoreAps(event.method.paymentMethod)

        // The QR page shows the method's payment link; the payment status is polled meanwhile.
        is PaymentMethodAction.ShowSbpQR -> {
            mainViewModel.sendEvent(MainScreenUiEvent.ShowSbpQrPage(event.method.paymentMethod.paymentUrl.orEmpty()))
            mainViewModel.msdkSession.payInteractor.execute(ApsSaleRequest(event.method.paymentMethod.code), mainViewModel)
        }

        is PaymentMethodAction.ShowError -> mainViewModel.sendEvent(
            MainScreenUiEvent.ShowError(ErrorResult(ErrorCode.UNKNOWN, event.errorText))
        )
    }
}

internal fun MainViewModel.payNewCard(
    actionType: SDKActionType,
    method: UIPaymentMethod.UICardPayPaymentMethod,
    recipientInfo: RecipientInfo? = null,
    customerFields: List<CustomerField>,
) {
    val pan = method.pan.orEmpty()
    val cvv = method.cvv.orEmpty()
    val cardHolder = method.cardHolder.orEmpty()
    val expiry = SdkExpiry(method.expiry.orEmpty())
    val expiryDate = CardDate(expiry.month ?: 0, expiry.year ?: 0)
    val request = when (actionType) {
        SDKActionType.Sale -> NewCardSaleRequest(cvv, pan, expiryDate, cardHolder, method.saveCard, recipientInfo = recipientInfo)
        SDKActionType.Auth -> CardAuthRequest(cvv, pan, expiryDate, cardHolder, method.saveCard)
            .apply { this.recipientInfo = recipientInfo }
        SDKActionType.Verify -> CardVerifyRequest(cvv, pan, expiryDate, cardHolder)
        SDKActionType.Tokenize -> CardTokenizeRequest(pan, expiryDate, cardHolder)
    }
    pay(request, method, customerFields)
}

/** With a payment token the card is the one behind the token; otherwise the saved account. */
internal fun MainViewModel.paySavedCard(
    actionType: SDKActionType,
    method: UIPaymentMethod.UISavedCardPayPaymentMethod,
    token: String?,
    recipientInfo: RecipientInfo?,
    customerFields: List<CustomerField>,
) {
    val cvv = method.cvv.orEmpty()
    val accountId = method.savedAccount.id
    val request = if (actionType == SDKActionType.Auth) {
        if (token != null) CardAuthTokenizeRequest(cvv).apply { this.recipientInfo = recipientInfo }
        else SavedCardAuthRequest(cvv, accountId).apply { this.recipientInfo = recipientInfo }
    } else {
        if (token != null) CardSaleTokenizeRequest(cvv).apply { this.recipientInfo = recipientInfo }
        else SavedCardSaleRequest(cvv, accountId).apply { this.recipientInfo = recipientInfo }
    }
    pay(request, method, customerFields)
}

/**
 * More than three visible customer fields do not fit into the method item, so they are asked on
 * the customer-fields screen first, which then sends the request (fillCustomerFields).
 */
private fun MainViewModel.pay(request: PayRequest, method: UIPaymentMethod, customerFields: List<CustomerField>) {
    request.customerFields = method.customerFieldValues
    if (customerFields.visibleCustomerFields().size > 3) {
        sendEvent(MainScreenUiEvent.ShowCustomerFields(customerFields, request))
    } else {
        msdkSession.payInteractor.execute(request, this)
    }
}

/** Resumes the payment init returned: the status is checked again from the loading screen. */
internal fun MainViewModel.restorePayment() {
    payment = msdkSession.currentPayment
    sendEvent(MainScreenUiEvent.ShowLoading)
    msdkSession.payInteractor.execute(PaymentRestoreRequest(), this)
}

/** Opens the APS page of the method and polls the payment status while the customer pays there. */
internal fun MainViewModel.restoreAps(paymentMethod: PaymentMethod) {
    sendEvent(MainScreenUiEvent.ShowApsPage(paymentMethod))
    msdkSession.payInteractor.execute(ApsSaleRequest(paymentMethod.code), this)
}

internal fun tryAgain(mainViewModel: MainViewModel) {
    mainViewModel.sendEvent(MainScreenUiEvent.ShowTryAgain)
}

/** Answers the core's request for customer fields; the sale then starts. */
internal fun sendCustomerFields(mainViewModel: MainViewModel, customerFieldValues: List<CustomerFieldValue>) {
    mainViewModel.sendEvent(MainScreenUiEvent.ShowLoading)
    mainViewModel.msdkSession.payInteractor.sendCustomerFields(customerFieldValues)
}

/** Sends the request that waited for the customer-fields screen. */
internal fun fillCustomerFields(
    mainViewModel: MainViewModel,
    customerFieldValues: List<CustomerFieldValue>,
    request: PayRequest,
) {
    request.customerFields = customerFieldValues
    mainViewModel.sendEvent(MainScreenUiEvent.ShowLoading)
    mainViewModel.msdkSession.payInteractor.execute(request, mainViewModel)
}

internal fun sendClarificationFields(mainViewModel: MainViewModel, clarificationFieldValues: List<ClarificationFieldValue>) {
    mainViewModel.sendEvent(MainScreenUiEvent.ShowLoading)
    mainViewModel.msdkSession.payInteractor.sendClarificationFields(clarificationFieldValues)
}

/** Hands a URL the 3-D Secure page navigates to over to the core, which spots the return URL. */
internal fun MainViewModel.threeDSecureRedirectHandle(url: String) {
    msdkSession.payInteractor.threeDSecureRedirectHandle(url)
}
