/*
 * A session builds one dependency injector from the caller's config and exposes the interactors
 * and session state that it produces. The interactors are fetched once at construction and cached
 * in the internal fields, so the public getters and cancel() act on the same instances. Payment
 * methods, saved accounts, payment info and the current payment are read from the session
 * repository on every access. cancel() stops the work interactors and then clears that repository.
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

import kotlinx.serialization.json.Json

public class MSDKCoreSession(config: MSDKCoreSessionConfig) : Cancellable {

    /**
     * Every dependency comes from this injector, which is fixed to API version 2.
     */
    internal val _di = CommonInjector(
        config = config, apiVersion = ApiVersion.V2
    )

    internal val _initInteractor: InitInteractor = _di.initInteractor()
    internal val _cardRemoveInteractor: CardRemoveInteractor = _di.cardRemoveInteractor()
    internal val _payInteractor: PayInteractor = _di.payInteractor()
    internal val _paymentRestoreInteractor: PaymentRestoreInteractor = _di.paymentRestoreInteractor()
    internal val _errorEventInteractor: ErrorEventInteractor = _di.errorEventInteractor()

    public val initInteractor: InitInteractor
        get() = _initInteractor

    public val cardRemoveInteractor: CardRemoveInteractor
        get() = _cardRemoveInteractor

    public val payInteractor: PayInteractor
        get() = _payInteractor

    /**
     * Fetched from the injector on each access; whether the same instance comes back is decided by
     * the injector.
     */
    public val stringResourceManager: StringResourceManager
        get() = _di.stringResourceManager()

    public val secureLogoResourceManager: SecureLogoResourceManager
        get() = _di.secureLogoResourceManager()

    /**
     * These four reflect the repository's contents at the moment of the call.
     */
    public val paymentMethods: List<PaymentMethod>?
        get() = _di.sessionRepository().getPaymentMethods()

    public val savedAccounts: List<SavedAccount>?
        get() = _di.sessionRepository().getSavedAccounts()

    public val paymentInfo: PaymentInfo?
        get() = _di.sessionRepository().getPaymentInfo()

    public val currentPayment: Payment?
        get() = _di.sessionRepository().getPayment()

    public val errorEventInteractor: ErrorEventInteractor
        get() = _errorEventInteractor

    public val serializer: Json
        get() = _di.serializer()

    /**
     * Stops the four work interactors before clearing the repository; the error event interactor
     * is not cancelled here.
     */
    override fun cancel() {
        _initInteractor.cancel()
        _cardRemoveInteractor.cancel()
        _payInteractor.cancel()
        _paymentRestoreInteractor.cancel()
        _di.sessionRepository().clear()
    }

    public companion object {
        /**
         * Available from the companion without a session, and carries the same version string that
         * is sent in the headers.
         */
        public val metadata: MSDKCoreMetadata = MSDKCoreMetadata(
            version = BuildKonfig.version
        )
    }
}
