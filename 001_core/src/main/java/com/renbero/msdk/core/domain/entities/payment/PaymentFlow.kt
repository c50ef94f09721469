/*
 * Coarse payment outcomes; isFinal is true only for SUCCESS, FAIL, TRY_AGAIN and DECLINE.
 */
package com.renbero.msdk.core.domain.entities.payment

enum class PaymentFlow(val isFinal: Boolean) {
    SUCCESS(true),
    FAIL(true),
    D3S(false),
    PROCESSING(false),
    TRY_AGAIN(true),
    DECLINE(true),
    CLARIFICATION(false);

}
