/*
 * Maps raw status strings to payment states and folds each state into a coarser PaymentFlow.
 * Callers look a state up by string with from, then call groupStatus to get its flow. Each state
 * carries its own isFinal flag, which matches its flow's flag except for UNKNOWN, which is not
 * final but maps to the final FAIL.
 */
package com.renbero.msdk.core.domain.entities.payment

enum class PaymentStatus(
    val values: List<String>,
    val isFinal: Boolean
) {
    PROCESSING(listOf("processing", "external processing"), false),
    AWAITING_REDIRECT_RESULT(listOf("awaiting redirect result"), false),
    AWAITING_3DS_RESULT(listOf("awaiting 3ds result"), false),
    AWAITING_CAPTURE(listOf("awaiting capture"), true),
    CANCELED(listOf("canceled"), true),
    SUCCESS(listOf("success"), true),
    DECLINE(listOf("decline"), true),
    AWAITING_CUSTOMER(listOf("awaiting customer"), true),
    AWAITING_CLARIFICATION(listOf("awaiting clarification"), false),
    REFUND_PROCESSING(listOf("refund processing"), true),
    REVERSAL_PROCESSING(listOf("reversal processing"), true),
    REFUND_REVERSAL_PROCESSING(listOf("refund reversal processing"), true),
    REFUNDED(listOf("refunded"), true),
    REVERSED(listOf("reversed"), true),
    PARTIALLY_REFUNDED(listOf("partially refunded"), true),
    AWAITING_CONFIRMATION(listOf("awaiting confirmation"), true),
    /**
     * With no strings, UNKNOWN is never returned by from; unmatched input yields null instead.
     */
    UNKNOWN(emptyList(),false);

    /**
     * Only CANCELED and UNKNOWN reach the else branch, so both become FAIL.
     */
    fun groupStatus(): PaymentFlow {
        return when (this) {
            SUCCESS,
            REFUND_PROCESSING,
            REVERSAL_PROCESSING,
            REFUND_REVERSAL_PROCESSING,
            REFUNDED,
            REVERSED,
            PARTIALLY_REFUNDED,
            AWAITING_CAPTURE,
            AWAITING_CONFIRMATION -> PaymentFlow.SUCCESS

            PROCESSING,
            AWAITING_REDIRECT_RESULT -> PaymentFlow.PROCESSING

            AWAITING_3DS_RESULT -> PaymentFlow.D3S
            AWAITING_CUSTOMER -> PaymentFlow.TRY_AGAIN
            DECLINE -> PaymentFlow.DECLINE
            AWAITING_CLARIFICATION -> PaymentFlow.CLARIFICATION
            else -> PaymentFlow.FAIL
        }
    }

    companion object {

        /**
         * Matching is exact and case-sensitive: "external processing" gives PROCESSING, while
         * "Processing" gives null.
         */
        fun from(status: String): PaymentStatus? {
            return entries.find { it.values.contains(status) }
        }
    }
}
