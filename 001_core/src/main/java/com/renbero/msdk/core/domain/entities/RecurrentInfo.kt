package com.renbero.msdk.core.domain.entities

/**
 * Recurring payment terms given at init; every field is optional.
 */
class RecurrentInfo(
    val isRecurring: Boolean = false,
    val type: String? = null,
    val expiryDay: String? = null,
    val expiryMonth: String? = null,
    val expiryYear: String? = null,
    val period: String? = null,
    val interval: Int? = null,
    val time: String? = null,
    val startDate: String? = null,
    val scheduledPaymentID: String? = null,
    val amount: Long? = null,
    val schedule: List<RecurrentInfoSchedule>? = null,
) {
    /**
     * The server's name for [isRecurring]: whether the payment registers a recurring one.
     */
    internal val register: Boolean
        get() = isRecurring
}
