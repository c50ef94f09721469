package com.renbero.msdk.core.domain.interactors.payment.status

/**
 * Whether the poll interval is waited before each status request or after each answer.
 */
enum class PaymentStatusDelayType {
    BEFORE,
    AFTER
}
