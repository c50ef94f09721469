/*
 * Holds one payment method's settings: wallet saving, codes, display text and URLs, customer form
 * fields and accepted card types.
 */
package com.renbero.msdk.core.domain.entities.init

import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.manager.card.CardTypesManager

class PaymentMethod
/**
 * walletModeAsk is kept but deprecated in favour of walletSaveMode; paymentMethodType defaults to
 * a value derived from code.
 */
constructor(
    @Deprecated("Better using walletSaveMode param, because it's more flexible",
        ReplaceWith("walletSaveMode")
    )
    val walletModeAsk: Boolean,
    val walletSaveMode: WalletSaveMode,
    val code: String,
    val name: String? = null,
    val translations: Map<String, String> = mapOf(),
    val isVatInfo: Boolean = false,
    val paymentUrl: String? = null,
    val iconUrl: String? = null,
    val customerFields: List<CustomerField>,
    val cardTypesManager: CardTypesManager? = null,
    val availableCardTypes: List<String>,
    val paymentMethodType: PaymentMethodType = PaymentMethodType.from(code)
)
