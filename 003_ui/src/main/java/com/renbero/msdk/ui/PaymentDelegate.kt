package com.renbero.msdk.ui

import com.renbero.msdk.core.domain.entities.payment.Payment

/**
 * Receives the final payment once the customer leaves the result screen, or at once when that
 * screen is hidden.
 */
internal interface PaymentDelegate {
    fun onCompleteWithSuccess(payment: Payment)
    fun onCompleteWithDecline(payment: Payment)
}
