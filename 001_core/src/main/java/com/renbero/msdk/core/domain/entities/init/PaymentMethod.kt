/*
 * Describes one payment method with its code, display texts, customer fields and accepted card
 * types, and derives its type from the code unless one is given.
 */
package com.renbero.msdk.core.domain.entities.init

import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.manager.card.CardTypesManager
import kotlin.ReplaceWith

data class PaymentMethod(
    @Deprecated(
        message = "Better using walletSaveMode param, because it's more flexible",
        replaceWith = ReplaceWith("walletSaveMode")
    )
    val walletModeAsk: Boolean,
    val walletSaveMode: WalletSaveMode,
    val code: String,
    val name: String? = null,
    val translations: Map<String, String> = emptyMap(),
    val isVatInfo: Boolean = false,
    val paymentUrl: String? = null,
    val iconUrl: String? = null,
    val customerFields: List<CustomerField>,
    val cardTypesManager: CardTypesManager? = null,
    val availableCardTypes: List<String>,
    val paymentMethodType: PaymentMethodType = PaymentMethodType.from(code)
)
