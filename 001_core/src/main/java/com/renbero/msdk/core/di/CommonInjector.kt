/*
 * Wires one session's object graph by hand. The shared pieces are made at construction: the Json
 * setup, the endpoints, one in-memory session storage and the repository over it. Network clients,
 * data sources and the long-lived interactors are made lazily on first use and then reused. The
 * payment status interactor is shared by the restore and pay interactors, so all three work on one
 * status flow. The init, card removal and error event interactors are built anew on each call.
 */
package com.renbero.msdk.core.di

import com.renbero.msdk.core.ApiVersion
import com.renbero.msdk.core.MSDKCoreSessionConfig
import com.renbero.msdk.core.data.repository.acs.AcsRepositoryImpl
import com.renbero.msdk.core.data.repository.analytics.AnalyticsRepositoryImpl
import com.renbero.msdk.core.data.repository.clarification.ClarificationRepositoryImpl
import com.renbero.msdk.core.data.repository.customer.CustomerRepositoryImpl
import com.renbero.msdk.core.data.repository.init.InitRepositoryImpl
import com.renbero.msdk.core.data.repository.pay.PayRepositoryImpl
import com.renbero.msdk.core.data.repository.process.ProcessRepositoryImpl
import com.renbero.msdk.core.data.repository.session.SessionRepository
import com.renbero.msdk.core.data.repository.session.SessionRepositoryImpl
import com.renbero.msdk.core.data.repository.status.StatusRepositoryImpl
import com.renbero.msdk.core.data.repository.threeds2.Threeds2RepositoryImpl
import com.renbero.msdk.core.data.source.memory.session.InMemorySessionStorageImpl
import com.renbero.msdk.core.data.source.network.AcsDataSource
import com.renbero.msdk.core.data.source.network.AcsDataSourceImpl
import com.renbero.msdk.core.data.source.network.AcsDataSourceMock
import com.renbero.msdk.core.data.source.network.AnalyticsApiDataSource
import com.renbero.msdk.core.data.source.network.AnalyticsApiDataSourceImpl
import com.renbero.msdk.core.data.source.network.AnalyticsApiDataSourceMock
import com.renbero.msdk.core.data.source.network.ApiEndpoints
import com.renbero.msdk.core.data.source.network.PaymentApiDataSource
import com.renbero.msdk.core.data.source.network.PaymentApiDataSourceImpl
import com.renbero.msdk.core.data.source.network.Threeds2DataSource
import com.renbero.msdk.core.data.source.network.Threeds2DataSourceImpl
import com.renbero.msdk.core.data.source.network.Threeds2DataSourceMock
import com.renbero.msdk.core.data.source.network.mock.PaymentApiDataSourceMock
import com.renbero.msdk.core.defaultPlatformEngine
import com.renbero.msdk.core.domain.interactors.analytics.error.ErrorEventInteractor
import com.renbero.msdk.core.domain.interactors.card.remove.CardRemoveInteractor
import com.renbero.msdk.core.domain.interactors.init.InitInteractor
import com.renbero.msdk.core.domain.interactors.pay.PayInteractor
import com.renbero.msdk.core.domain.interactors.pay.handlers.SaleResponseHandlersFactory
import com.renbero.msdk.core.domain.interactors.payment.restore.PaymentRestoreInteractor
import com.renbero.msdk.core.domain.interactors.payment.status.PaymentStatusInteractor
import com.renbero.msdk.core.getCustomHeaders
import com.renbero.msdk.core.manager.resource.logo.SecureLogoResourceManager
import com.renbero.msdk.core.manager.resource.logo.SecureLogoResourceManagerImpl
import com.renbero.msdk.core.manager.resource.strings.StringResourceManager
import com.renbero.msdk.core.manager.resource.strings.StringResourceManagerImpl
import com.renbero.msdk.core.network.ApiNetworkClient
import com.renbero.msdk.core.network.ConnectivityStatus
import com.renbero.msdk.core.network.SimpleNetworkClient
import com.renbero.msdk.core.network.networkConfiguration.defaultClientConfig
import com.renbero.msdk.core.network.networkConfiguration.defaultExternalClientConfig
import io.ktor.client.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

/**
 * Builds and holds one session's objects. With config.mockConfig set, the data sources are the
 * mock ones and no HTTP client is created.
 */
internal class CommonInjector(
    private val config: MSDKCoreSessionConfig,
    apiVersion: ApiVersion,
) {
    /**
     * Lenient settings: unknown keys from the server are skipped instead of failing the parse, and
     * null properties are left out when encoding.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    private val apiEndpoints = ApiEndpoints(apiVersion)
    /**
     * The one session store. The API client config and the session repository both get this same
     * instance, so they work on one state.
     */
    private val sessionStorage = InMemorySessionStorageImpl()
    private val sessionRepository: SessionRepository = SessionRepositoryImpl(sessionStorage)

    /**
     * Each interactor built here receives both dispatchers, the background one first.
     */
    private val bgDispatcher = Dispatchers.Default
    private val mainDispatcher = Dispatchers.Main

    /**
     * Lazy and shared, so both network clients check connectivity through one instance.
     */
    private val connectivityStatus by lazy { ConnectivityStatus() }

    /**
     * Built only when a real data source first needs it, so a session with mockConfig set never
     * creates it.
     */
    private val apiNetworkClient by lazy {
        ApiNetworkClient(
            HttpClient(defaultPlatformEngine) {
                // With expectSuccess, Ktor throws on non-2xx answers instead of returning them as
                // responses.
                expectSuccess = true
                // Custom headers are read from the user agent data once, when this client is
                // built, not on each request.
                defaultClientConfig(
                    jsonConfiguration = json,
                    sessionStorage = sessionStorage,
                    debugMode = config.isDebug,
                    customHeader = config.userAgentData.getCustomHeaders(),
                    apiEndpoints = apiEndpoints
                )
            },
            config.apiHost,
            connectivityStatus
        )
    }

    /**
     * A separate client with the external config and no API host. Only the real ACS and 3-D Secure
     * 2 data sources use it, so mocking leaves it unbuilt.
     */
    private val simpleNetworkClient by lazy {
        SimpleNetworkClient(
            HttpClient(defaultPlatformEngine) { defaultExternalClientConfig(config.isDebug) },
            connectivityStatus
        )
    }

    /**
     * The mock receives the mock config itself. The elvis operator leaves the real source, and so
     * the API client, unbuilt when mocking.
     */
    private val paymentApiDataSource: PaymentApiDataSource by lazy {
        config.mockConfig?.let { PaymentApiDataSourceMock(it, json) }
            ?: PaymentApiDataSourceImpl(apiNetworkClient, json, apiEndpoints)
    }

    /**
     * All four data sources follow the same mockConfig check, so one session never mixes mock and
     * real sources.
     */
    private val acsDataSource: AcsDataSource by lazy {
        if (config.mockConfig != null) AcsDataSourceMock() else AcsDataSourceImpl(simpleNetworkClient)
    }

    private val threeds2DataSource: Threeds2DataSource by lazy {
        if (config.mockConfig != null) Threeds2DataSourceMock() else Threeds2DataSourceImpl(simpleNetworkClient)
    }

    private val analyticsApiDataSource: AnalyticsApiDataSource by lazy {
        if (config.mockConfig != null) AnalyticsApiDataSourceMock()
        else AnalyticsApiDataSourceImpl(apiNetworkClient, json, apiEndpoints)
    }

    /**
     * The single status interactor, built from fresh repositories over the shared data sources and
     * the session repository, with the class's own STATUS_CHECK_DELAY_MS constant as its first
     * argument.
     */
    private val paymentStatusInteractor by lazy {
        PaymentStatusInteractor(
            PaymentStatusInteractor.STATUS_CHECK_DELAY_MS,
            StatusRepositoryImpl(paymentApiDataSource, json),
            AcsRepositoryImpl(acsDataSource),
            Threeds2RepositoryImpl(threeds2DataSource),
            ClarificationRepositoryImpl(paymentApiDataSource, json),
            sessionRepository,
            ProcessRepositoryImpl(paymentApiDataSource),
            bgDispatcher,
            mainDispatcher
        )
    }

    /**
     * Wraps the shared status interactor, so restoring a payment reuses the same instance that pay
     * uses.
     */
    private val paymentRestoreInteractor by lazy {
        PaymentRestoreInteractor(paymentStatusInteractor, sessionRepository, bgDispatcher, mainDispatcher)
    }

    /**
     * Lazy and cached, so every payInteractor() call returns the same object, which holds the
     * status and restore interactors above.
     */
    private val payInteractor by lazy {
        PayInteractor(
            paymentStatusInteractor,
            paymentRestoreInteractor,
            SaleResponseHandlersFactory(PayRepositoryImpl(paymentApiDataSource, sessionRepository), sessionRepository),
            sessionRepository,
            bgDispatcher,
            mainDispatcher
        )
    }

    private val stringResourceManager by lazy { StringResourceManagerImpl(sessionRepository) }
    private val secureLogoResourceManager by lazy { SecureLogoResourceManagerImpl(sessionRepository) }

    /**
     * Unlike pay and restore, this builds a new interactor and repository on every call. They
     * still share the session repository and the payment data source.
     */
    fun initInteractor(): InitInteractor =
        InitInteractor(InitRepositoryImpl(paymentApiDataSource, sessionRepository, json), sessionRepository, bgDispatcher, mainDispatcher)

    /**
     * Also new on each call; card removal goes through a customer repository over the payment data
     * source.
     */
    fun cardRemoveInteractor(): CardRemoveInteractor =
        CardRemoveInteractor(CustomerRepositoryImpl(paymentApiDataSource), sessionRepository, bgDispatcher, mainDispatcher)

    fun payInteractor(): PayInteractor = payInteractor

    fun paymentRestoreInteractor(): PaymentRestoreInteractor = paymentRestoreInteractor

    /**
     * New on each call. In mock mode, its events go to the mock analytics source.
     */
    fun errorEventInteractor(): ErrorEventInteractor = ErrorEventInteractor(AnalyticsRepositoryImpl(analyticsApiDataSource))

    fun stringResourceManager(): StringResourceManager = stringResourceManager

    fun secureLogoResourceManager(): SecureLogoResourceManager = secureLogoResourceManager

    fun sessionRepository(): SessionRepository = sessionRepository

    /**
     * Hands the same Json instance, lenient settings included, to code outside the injector.
     */
    fun serializer(): Json = json
}
