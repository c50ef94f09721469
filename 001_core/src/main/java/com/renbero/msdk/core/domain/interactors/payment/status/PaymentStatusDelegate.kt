package com.renbero.msdk.core.domain.interactors.payment.status

import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.domain.entities.clarification.ClarificationField
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.core.domain.entities.payment.PaymentStatus
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePage

/**
 * Callbacks of a payment's status handling: status changes, 3-D Secure and clarification steps,
 * the final result, and errors.
 */
interface PaymentStatusDelegate {
    fun onStatusChanged(status: PaymentStatus, payment: Payment)

    fun onThreeDSecure(page: ThreeDSecurePage, isCascading: Boolean, payment: Payment)

    fun onThreeDSecureRedirectComplete()

    fun onClarificationFields(clarificationFields: List<ClarificationField>, payment: Payment)

    fun onSuccess(payment: Payment)

    /**
     * A failed or declined payment; isTryAgain is true when the customer may pay again.
     */
    fun onDecline(payment: Payment, isTryAgain: Boolean)

    /**
     * Polling ran out of time; payment is the last one seen, if any.
     */
    fun onStatusCheckTimeout(payment: Payment?)

    fun onError(errorCode: ErrorCode, message: String)
}
