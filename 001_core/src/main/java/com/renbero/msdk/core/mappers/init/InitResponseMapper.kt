/*
 * Turns the raw init response into the domain InitResponse. Translation strings are converted
 * first, and the result is passed to the payment method mapper. Saved accounts and the embedded
 * payment are mapped by their own mappers. Payment methods go through two filters before mapping,
 * and absent lists and maps become empty.
 */
package com.renbero.msdk.core.mappers.init

import com.renbero.msdk.core.PlatformType
import com.renbero.msdk.core.data.source.network.entities.init.ApiInitResponse
import com.renbero.msdk.core.domain.entities.init.InitResponse
import com.renbero.msdk.core.domain.entities.init.PaymentMethodType
import com.renbero.msdk.core.mappers.Mapper
import com.renbero.msdk.core.mappers.payment.PaymentMapper
import com.renbero.msdk.core.platformType
import com.renbero.msdk.core.utils.Constants
import kotlinx.serialization.json.Json

internal class InitResponseMapper(
    jsonSerializer: Json
) : Mapper<ApiInitResponse, InitResponse> {

    /**
     * These sub-mappers are created once per instance; the payment and translation mappers share
     * the same Json instance.
     */
    private val _paymentMapper = PaymentMapper(jsonSerializer)
    private val _initResponseTranslationsMapper = InitResponseTranslationsMapper(jsonSerializer)
    private val _initPaymentSavedAccountsMapper = InitPaymentSavedAccountsMapper()

    override fun transform(from: ApiInitResponse): InitResponse {
        val savedAccounts = from.savedAccounts?.map {
            _initPaymentSavedAccountsMapper.transform(it)
        }

        // translations stays null when the response has none. It is passed to InitResponse as
        // null, but the payment method mapper gets an empty map instead.
        val translations =
            from.translations?.mapValues { _initResponseTranslationsMapper.transform(it.value) }

        val initPaymentMethodMapper = InitPaymentMethodMapper(translations = translations ?: emptyMap())

        // A payment method is kept when its type is in AVAILABLE_PAYMENT_METHODS or it has a
        // non-empty paymentUrl. The second filter then removes Apple Pay on Android and Google Pay
        // on iOS.
        return InitResponse(
            sid = from.sid,
            paymentMethods = from.paymentMethods?.values
                ?.filter { Constants.PaymentMethods.AVAILABLE_PAYMENT_METHODS.contains(PaymentMethodType.from(it.code)) || !it.paymentUrl.isNullOrEmpty() }
                ?.filter {
                    val paymentCode = PaymentMethodType.from(it.code)

                    !(platformType() == PlatformType.ANDROID && paymentCode == PaymentMethodType.APPLE_PAY ||
                            platformType() == PlatformType.IOS && paymentCode == PaymentMethodType.GOOGLE_PAY)
                }
                ?.map { initPaymentMethodMapper.transform(it) } ?: emptyList(),
            translations = translations,
            savedAccounts = savedAccounts ?: emptyList(),
            secureLogos = from.secureLogos ?: emptyMap(),
            payment = from.payment?.let { _paymentMapper.transform(it) },
            currencyExponent = from.currencyExponent
        )
    }
}
