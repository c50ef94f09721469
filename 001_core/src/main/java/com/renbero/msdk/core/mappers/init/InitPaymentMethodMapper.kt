/*
 * Converts a payment method from the init response into the domain PaymentMethod, filling defaults
 * for absent fields. Card types are turned into PaymentMethodCard entries, which feed both a
 * CardTypesManager and the list of available card codes. Customer fields are mapped with the
 * translations map handed in by the caller.
 */
package com.renbero.msdk.core.mappers.init

import com.renbero.msdk.core.data.source.network.entities.init.ApiPaymentMethod
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.PaymentMethodCard
import com.renbero.msdk.core.domain.entities.init.WalletSaveMode
import com.renbero.msdk.core.manager.card.CardTypesManager
import com.renbero.msdk.core.mappers.Mapper
import com.renbero.msdk.core.mappers.customer.CustomerFieldsMapper

internal class InitPaymentMethodMapper(
    private val translations: Map<String, Any>
) : Mapper<ApiPaymentMethod, PaymentMethod> {

    override fun transform(from: ApiPaymentMethod): PaymentMethod {
        // The customer field mapper is built on each call from the translations passed to this
        // mapper.
        val customerFieldsMapper = CustomerFieldsMapper(translations)
        // A missing cardTypes list becomes an empty list, so the later checks do not need to
        // handle null.
        val cardTypes = from.cardTypes?.map {
            PaymentMethodCard(
                code = it.code,
                regExp = it.regExp,
                minLength = it.minLength,
                maxLength = it.maxLength
            )
        } ?: emptyList()

        // walletModeAsk is true only when the API value is exactly 1; null or any other number
        // gives false. A missing code becomes an empty string. No CardTypesManager is made when
        // there are no card types, and card types without a code are left out of
        // availableCardTypes.
        return PaymentMethod(
            walletModeAsk = from.walletModeAsk?.let { it == 1 } ?: false,
            walletSaveMode = WalletSaveMode.from(from.walletSaveMode),
            code = from.code ?: "",
            name = from.name,
            translations = from.translations ?: emptyMap(),
            isVatInfo = from.vatInfo ?: false,
            paymentUrl = from.paymentUrl,
            iconUrl = from.icons?.default,
            customerFields = from.customerField?.map { customerFieldsMapper.transform(it) } ?: emptyList(),
            cardTypesManager = if (cardTypes.isNotEmpty()) CardTypesManager(cardTypes) else null,
            availableCardTypes = cardTypes.mapNotNull { it.code }
        )
    }
}
