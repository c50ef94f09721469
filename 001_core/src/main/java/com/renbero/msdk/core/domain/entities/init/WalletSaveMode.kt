/*
 * Maps the integer codes 0, 1 and 2 to wallet save policies.
 */
package com.renbero.msdk.core.domain.entities.init

enum class WalletSaveMode(val value: Int) {
    NEVER_SAVE_CUSTOMER_PAYMENT_DATA(0),
    ASK_CUSTOMER_BEFORE_SAVE(1),
    ALWAYS_SAVE_CUSTOMER_PAYMENT_DATA(2);

    companion object {
        /**
         * A null or unknown value such as 5 falls back to ASK_CUSTOMER_BEFORE_SAVE, code 1.
         */
        fun from(value: Int?): WalletSaveMode =
            entries.firstOrNull { value != null && it.value == value }
                ?: ASK_CUSTOMER_BEFORE_SAVE
    }
}
