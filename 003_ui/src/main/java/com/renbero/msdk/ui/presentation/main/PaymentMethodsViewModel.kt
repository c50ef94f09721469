package com.renbero.msdk.ui.presentation.main

import com.renbero.msdk.core.MSDKCoreSession
import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.PaymentMethodType
import com.renbero.msdk.core.domain.entities.init.SavedAccount
import com.renbero.msdk.core.domain.interactors.card.remove.CardRemoveDelegate
import com.renbero.msdk.core.domain.interactors.card.remove.CardRemoveRequest
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.base.mvi.TimeMachine
import com.renbero.msdk.ui.base.mvvm.BaseViewModel
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethodListItem
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import kotlinx.coroutines.flow.StateFlow

/**
 * Owns the list of payment methods the customer can choose from and the one that is open.
 */
internal class PaymentMethodsViewModel(
    private val msdkSession: MSDKCoreSession,
    private val mainViewModel: MainViewModel,
) : BaseViewModel<PaymentMethodsState, PaymentMethodsUiEvent>() {

    override val reducer = PaymentMethodsReducer(PaymentMethodsState())

    override val state: StateFlow<PaymentMethodsState>
        get() = reducer.state

    override val timeMachine: TimeMachine<PaymentMethodsState>
        get() = reducer.getTimeMachine()

    val currentMethod: UIPaymentMethod?
        get() = lastState.currentMethod

    fun setCurrentMethod(method: UIPaymentMethod?) {
        sendEvent(PaymentMethodsUiEvent.SetCurrentMethod(method))
    }

    fun resetCurrentMethod() = setCurrentMethod(null)

    /** A tap on a method's header opens it, or closes it when it is already open. */
    fun onPaymentMethodClick(method: UIPaymentMethod) {
        setCurrentMethod(if (currentMethod?.index == method.index) null else method)
    }

    fun selectSbpMethod(methodCode: String?) {
        lastState.visiblePaymentMethods
            .firstOrNull { it is UIPaymentMethod.UISbpQrPaymentMethod && it.paymentMethod.code == methodCode }
            ?.let { setCurrentMethod(it as UIPaymentMethod) }
    }

    /**
     * Builds the list shown on the payment-methods screen: Google Pay first, then the saved cards
     * (sale and auth), the new card and the other methods. Tokenize shows only the new card; a
     * payment with a token only the saved cards.
     */
    fun updatePaymentMethods(
        sdkActionType: SDKActionType,
        paymentMethods: List<PaymentMethod>,
        savedAccounts: List<SavedAccount>,
        isTokenization: Boolean = false,
    ) {
        val cardMethod = paymentMethods.firstOrNull { it.paymentMethodType == PaymentMethodType.CARD }
        val list = mutableListOf<UIPaymentMethod>()
        var index = 0
        if (sdkActionType != SDKActionType.Tokenize && !isTokenization) {
            paymentMethods.filter { it.paymentMethodType == PaymentMethodType.GOOGLE_PAY }.forEach {
                list.add(UIPaymentMethod.UIGooglePayPaymentMethod(index++, it.name ?: getStringOverride("google_pay_host_title"), it))
            }
        }
        // The core has saved-card requests for sale and auth only.
        if (cardMethod != null && (sdkActionType == SDKActionType.Sale || sdkActionType == SDKActionType.Auth)) {
            savedAccounts.forEach {
                list.add(UIPaymentMethod.UISavedCardPayPaymentMethod(index++, it.number ?: "", cardMethod, it))
            }
        }
        if (cardMethod != null && !isTokenization) {
            list.add(UIPaymentMethod.UICardPayPaymentMethod(index++, cardMethod.name ?: cardMethod.code, cardMethod))
        }
        if (sdkActionType != SDKActionType.Tokenize && !isTokenization) {
            paymentMethods.filter { it.paymentMethodType == PaymentMethodType.APS }.forEach {
                val title = it.name ?: it.code
                list.add(
                    if (it.code == SBP_METHOD_CODE) {
                        UIPaymentMethod.UISbpQrPaymentMethod(index++, title, it)
                    } else {
                        UIPaymentMethod.UIApsPaymentMethod(index++, title, it)
                    }
                )
            }
        }
        sendEvent(PaymentMethodsUiEvent.SetPaymentMethods(list.toList<UIPaymentMethodListItem>()))
    }

    /**
     * Removes the stored card at the gateway and from the list. The main state shows the spinner
     * meanwhile.
     */
    fun deleteSavedCard(method: UIPaymentMethod.UISavedCardPayPaymentMethod) {
        msdkSession.cardRemoveInteractor.execute(
            CardRemoveRequest(method.savedAccount.id),
            object : CardRemoveDelegate {
                override fun onStartingRemove() {
                    mainViewModel.sendEvent(MainScreenUiEvent.SetDeleteCardLoading(true))
                }

                override fun onSuccess(result: Boolean) {
                    if (result) {
                        if (currentMethod?.index == method.index) resetCurrentMethod()
                        sendEvent(
                            PaymentMethodsUiEvent.SetPaymentMethods(
                                lastState.visiblePaymentMethods.filterNot { (it as? UIPaymentMethod)?.index == method.index }
                            )
                        )
                    }
                    mainViewModel.sendEvent(MainScreenUiEvent.SetDeleteCardLoading(false))
                }

                override fun onError(code: ErrorCode, message: String) {
                    mainViewModel.sendEvent(MainScreenUiEvent.ShowError(ErrorResult(code, message)))
                }
            }
        )
    }

    private companion object {
        // The gateway sends the SBP (QR) method as an APS-type method with this code.
        const val SBP_METHOD_CODE = "sbp"
    }
}
