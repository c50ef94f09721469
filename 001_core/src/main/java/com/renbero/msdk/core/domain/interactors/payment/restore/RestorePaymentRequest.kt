package com.renbero.msdk.core.domain.interactors.payment.restore

import com.renbero.msdk.core.base.Request

/**
 * The payment to restore is the one init stored in the session.
 */
class RestorePaymentRequest : Request() {
    override fun validate(): Boolean = true
}
