/*
 * Entry point for a payment session that wires its dependencies through one CommonInjector built
 * from the config. The interactors are taken from the injector once, at construction, and exposed
 * through read-only getters. Payment data is read from the session repository on every access, so
 * it reflects the repository's current contents. cancel stops the cached interactors and then
 * clears that repository.
 */
package com.renbero.msdk.core

import com.renbero.msdk.core.base.Cancellable
import com.renbero.msdk.core.di.CommonInjector
import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.SavedAccount
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.core.domain.interactors.analytics.error.ErrorEventInteractor
import com.renbero.msdk.core.domain.interactors.card.remove.CardRemoveInteractor
import com.renbero.msdk.core.domain.interactors.init.InitInteractor
import com.renbero.msdk.core.domain.interactors.pay.PayInteractor
import com.renbero.msdk.core.domain.interactors.payment.restore.PaymentRestoreInteractor
import com.renbero.msdk.core.manager.resource.logo.SecureLogoResourceManager
import com.renbero.msdk.core.manager.resource.strings.StringResourceManager
import com.renbero.msdk.core.utils.CurrencyAmountConverter
import kotlinx.serialization.json.Json

/**
 * Session object is responsible for processing payments.
 *
 * @constructor returns an Session object.
 * @param config Configuration for the MSDK core session.
 */
class MSDKCoreSession(config: MSDKCoreSessionConfig) : Cancellable {

    /**
     * Every interactor, manager, repository and serializer below comes from this injector, which
     * is fixed to API version V2.
     */
    internal val _di: CommonInjector = CommonInjector(config, ApiVersion.V2)

    /**
     * Each interactor is fetched once and kept, so the public getters always return the same
     * instance that cancel later stops.
     */
    internal val _initInteractor: InitInteractor = _di.initInteractor()
    internal val _cardRemoveInteractor: CardRemoveInteractor = _di.cardRemoveInteractor()
    internal val _payInteractor: PayInteractor = _di.payInteractor()
    /**
     * Kept so cancel can stop it, but it is not exposed publicly.
     */
    internal val _paymentRestoreInteractor: PaymentRestoreInteractor = _di.paymentRestoreInteractor()
    internal val _errorEventInteractor: ErrorEventInteractor = _di.errorEventInteractor()

    val initInteractor: InitInteractor
        get() = _initInteractor

    val cardRemoveInteractor: CardRemoveInteractor
        get() = _cardRemoveInteractor

    val payInteractor: PayInteractor
        get() = _payInteractor

    val errorEventInteractor: ErrorEventInteractor
        get() = _errorEventInteractor

    /**
     * These getters ask the injector on every access rather than caching the result.
     */
    val stringResourceManager: StringResourceManager
        get() = _di.stringResourceManager()

    val secureLogoResourceManager: SecureLogoResourceManager
        get() = _di.secureLogoResourceManager()

    /**
     * Like the getters below, this goes back to the session repository on each read.
     */
    val paymentMethods: List<PaymentMethod>?
        get() = _di.sessionRepository().getPaymentMethods()

    val savedAccounts: List<SavedAccount>?
        get() = _di.sessionRepository().getSavedAccounts()

    val paymentInfo: PaymentInfo?
        get() = _di.sessionRepository().getPaymentInfo()

    val currencyExponent: Int?
        get() = _di.sessionRepository().getCurrencyExponent()

    /**
     * Returns the payment amount in major currency units (e.g., "50.00" instead of 5000 cents).
     *
     * This value is calculated from the [paymentInfo] using the [currencyExponent]
     */
    val paymentAmountInMajorUnits: String?
        get() = paymentInfo?.let {
            // If no currency exponent is known, DEFAULT_CURRENCY_EXPONENT (2) is passed instead.
            CurrencyAmountConverter.toMajorUnits(
                amount = it.paymentAmount,
                exponent = currencyExponent ?: DEFAULT_CURRENCY_EXPONENT
            )
        }

    val currentPayment: Payment?
        get() = _di.sessionRepository().getPayment()

    val serializer: Json
        get() = _di.serializer()

    /**
     * Releases all resources of the library application
     */
    override fun cancel() {
        // The interactors are cancelled first; the session repository is cleared only after all
        // four have been stopped.
        _initInteractor.cancel()
        _cardRemoveInteractor.cancel()
        _payInteractor.cancel()
        _paymentRestoreInteractor.cancel()
        _di.sessionRepository().clear()
    }

    /**
     * metadata is shared by all sessions and reports the BuildKonfig version.
     */
    companion object {
        /**
         * Provides access to the library metadata
         */
        val metadata = MSDKCoreMetadata(BuildKonfig.version)

        private const val DEFAULT_CURRENCY_EXPONENT = 2
    }
}
