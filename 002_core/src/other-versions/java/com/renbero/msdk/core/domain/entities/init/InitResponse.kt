/*
 * Adds a copy function for PaymentMethod that replaces chosen properties and keeps the rest.
 */
package com.renbero.msdk.core.domain.entities.init

import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.manager.card.CardTypesManager

/**
 * Null arguments keep current values, so name, paymentUrl and iconUrl can't be cleared here; the
 * type isn't recomputed, so a new code alone keeps the old paymentMethodType.
 */
internal fun PaymentMethod.copyWith(
    walletModeAsk: Boolean? = null,
    walletSaveMode: WalletSaveMode? = null,
    code: String? = null,
    name: String? = null,
    translations: Map<String, String>? = null,
    isVatInfo: Boolean? = null,
    paymentUrl: String? = null,
    iconUrl: String? = null,
    customerFields: List<CustomerField>? = null,
    cardTypesManager: CardTypesManager? = null,
    availableCardTypes: List<String>? = null,
    paymentMethodType: PaymentMethodType? = null
) = PaymentMethod(
    walletModeAsk ?: this.walletModeAsk,
    walletSaveMode ?: this.walletSaveMode,
    code ?: this.code,
    name ?: this.name,
    translations ?: this.translations,
    isVatInfo ?: this.isVatInfo,
    paymentUrl ?: this.paymentUrl,
    iconUrl ?: this.iconUrl,
    customerFields ?: this.customerFields,
    cardTypesManager ?: this.cardTypesManager,
    availableCardTypes ?: this.availableCardTypes,
    paymentMethodType ?: this.paymentMethodType
)
