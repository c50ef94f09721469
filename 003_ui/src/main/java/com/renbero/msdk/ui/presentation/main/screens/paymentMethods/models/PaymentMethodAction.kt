/*
 * Lists the actions a payment-method item can send upward. Each one carries the UI method it came
 * from and the data that action needs, such as customer fields or a wallet token.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models

import com.renbero.msdk.core.domain.entities.customer.CustomerField

/** What the customer asked a payment-method item to do. */
sealed class PaymentMethodAction(open val method: UIPaymentMethod?) {
    data class PayWithNewCard(
        override val method: UIPaymentMethod.UICardPayPaymentMethod,
        val customerFields: List<CustomerField>,
    ) : PaymentMethodAction(method)

    data class PayWithSavedCard(
        override val method: UIPaymentMethod.UISavedCardPayPaymentMethod,
        val customerFields: List<CustomerField>,
    ) : PaymentMethodAction(method)

    data class PayWithGooglePay(
        override val method: UIPaymentMethod.UIGooglePayPaymentMethod,
        val token: String,
    ) : PaymentMethodAction(method)

    data class ShowAps(override val method: UIPaymentMethod.UIApsPaymentMethod) : PaymentMethodAction(method)

    data class ShowSbpQR(override val method: UIPaymentMethod.UISbpQrPaymentMethod) : PaymentMethodAction(method)

    /**
     * This is the only case with no method: it passes null to the base class, so code that reads
     * PaymentMethodAction.method must handle null.
     */
    data class ShowError(val errorText: String) : PaymentMethodAction(null)
}
