package com.renbero.msdk.ui.presentation.init

import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.ui.base.ErrorResult

/**
 * Outcome of the init request as InitStateHandler reads it; a fresh state means init is running.
 */
internal data class InitScreenState(
    val error: ErrorResult? = null,
    val isInitLoaded: Boolean = false,
    val payment: Payment? = null,
    val paymentMethods: List<PaymentMethod>? = null,
)
