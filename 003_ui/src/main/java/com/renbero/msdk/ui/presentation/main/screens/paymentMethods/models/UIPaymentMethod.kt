package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models

import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.SavedAccount

/**
 * One entry of the payment-method list. It also keeps what the customer typed into it, so the
 * values survive collapsing the item and reach the pay request.
 */
sealed class UIPaymentMethod(
    val index: Int,
    val title: String,
    val paymentMethod: PaymentMethod,
    val logoUrl: String? = null,
) : UIPaymentMethodListItem {
    var customerFieldValues: List<CustomerFieldValue>? = null
    var isCustomerFieldsValid: Boolean = false

    var pan: String? = null
    var expiry: String? = null
    var cvv: String? = null
    var cardHolder: String? = null
    var saveCard: Boolean = false

    var isValidPan: Boolean = false
    var isValidExpiry: Boolean = false
    var isValidCvv: Boolean = false
    var isValidCardHolder: Boolean = false

    class UICardPayPaymentMethod(index: Int, title: String, paymentMethod: PaymentMethod) :
        UIPaymentMethod(index, title, paymentMethod)

    /** The stored card's number and expiry are shown read-only; only the CVV is typed. */
    class UISavedCardPayPaymentMethod(
        index: Int,
        title: String,
        paymentMethod: PaymentMethod,
        val savedAccount: SavedAccount,
    ) : UIPaymentMethod(index, title, paymentMethod) {
        init {
            pan = savedAccount.number
            expiry = savedAccount.cardExpiry?.getStringValue()
            isValidPan = true
            isValidExpiry = true
            isValidCardHolder = true
        }
    }

    class UIGooglePayPaymentMethod(index: Int, title: String, paymentMethod: PaymentMethod) :
        UIPaymentMethod(index, title, paymentMethod)

    class UIApsPaymentMethod(index: Int, title: String, paymentMethod: PaymentMethod) :
        UIPaymentMethod(index, title, paymentMethod)

    class UISbpQrPaymentMethod(index: Int, title: String, paymentMethod: PaymentMethod) :
        UIPaymentMethod(index, title, paymentMethod)
}
