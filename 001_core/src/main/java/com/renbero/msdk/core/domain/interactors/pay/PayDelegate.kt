/*
 * Callback contract for a pay flow. It adds payment-created and customer-field callbacks to the
 * payment status callbacks it extends.
 */
package com.renbero.msdk.core.domain.interactors.pay

import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.domain.interactors.payment.status.PaymentStatusDelegate

interface PayDelegate : PaymentStatusDelegate {
    fun onPaymentCreated()
    fun onCustomerFields(customerFields: List<CustomerField>)
}
