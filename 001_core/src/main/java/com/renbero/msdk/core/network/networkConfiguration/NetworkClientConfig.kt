/*
 * Builds Ktor client configurations: a minimal one for external calls, a full one for the SDK API
 * and one for web sockets. All three add full logging only when debugMode is true. The first two
 * share the same timeouts and redirect rules. defaultClientConfig also installs JSON content
 * negotiation and custom headers. It adds the init-response rewrite and two session-id plugins,
 * whose url lists come from ApiEndpoints and which read from SessionStorage.
 */
package com.renbero.msdk.core.network.networkConfiguration

import com.renbero.msdk.core.PlatformType
import com.renbero.msdk.core.data.source.memory.session.SessionStorage
import com.renbero.msdk.core.data.source.network.ApiEndpoints
import com.renbero.msdk.core.network.features.AddSidToJsonBodyPlugin
import com.renbero.msdk.core.network.features.AddSidToRequestPlugin
import com.renbero.msdk.core.network.features.CustomHeadersPlugin
import com.renbero.msdk.core.network.features.JsonFixTranslationsAsMapPlugin
import com.renbero.msdk.core.platformType
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.plugins.HttpRedirect
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.SIMPLE
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Milliseconds, so 20 seconds, applied alike to the request, connect and socket timeouts.
 */
const val NETWORK_TIMEOUT = 20000L

internal fun <T : HttpClientEngineConfig> HttpClientConfig<T>.defaultExternalClientConfig(
    debugMode: Boolean = true
) {
    if (debugMode) {
        install(Logging) {
            logger = Logger.SIMPLE
            level = LogLevel.ALL
        }
    }

    install(HttpTimeout) {
        requestTimeoutMillis = NETWORK_TIMEOUT
        connectTimeoutMillis = NETWORK_TIMEOUT
        socketTimeoutMillis = NETWORK_TIMEOUT
    }

    install(HttpRedirect) {
        // With checkHttpMethod false, redirects are followed for any request method, not only GET
        // and HEAD, while HTTPS-to-HTTP redirects stay refused.
        checkHttpMethod = false
        allowHttpsDowngrade = false
    }
}

internal fun <T : HttpClientEngineConfig> HttpClientConfig<T>.defaultClientConfig(
    jsonConfiguration: Json,
    sessionStorage: SessionStorage,
    debugMode: Boolean = true,
    logFunction: ((String) -> Unit)? = null,
    customHeader: Map<String, String> = mapOf(),
    apiEndpoints: ApiEndpoints
) {

    if (debugMode) {
        install(Logging) {
            // A caller-supplied logFunction sends output through LoggerDelegate, and otherwise
            // Ktor's SIMPLE logger prints it.
            logger = if (logFunction != null) LoggerDelegate(logFunction) else Logger.SIMPLE
            level = LogLevel.ALL
        }
    }

    install(HttpTimeout) {
        requestTimeoutMillis = NETWORK_TIMEOUT
        connectTimeoutMillis = NETWORK_TIMEOUT
        socketTimeoutMillis = NETWORK_TIMEOUT
    }

    install(ContentNegotiation) {
        json(jsonConfiguration)
    }

    install(CustomHeadersPlugin) {
        headers = customHeader
    }

    install(JsonFixTranslationsAsMapPlugin) {
        // Only the INIT path gets its empty translations and cardTypes arrays rewritten as
        // objects.
        urls = listOf(apiEndpoints.INIT)
    }

    install(AddSidToJsonBodyPlugin) {
        // PROCESS_NOTIFICATION is left out here and listed for AddSidToRequestPlugin below
        // instead.
        excludeUrls = listOf(apiEndpoints.INIT, apiEndpoints.PROCESS_NOTIFICATION, apiEndpoints.ANALYTICS_ERROR)
        sessionStorageProvider = sessionStorage
        json = jsonConfiguration
    }

    install(AddSidToRequestPlugin) {
        urls = listOf(apiEndpoints.PROCESS_NOTIFICATION)
        sessionStorageProvider = sessionStorage
    }

    install(HttpRedirect) {
        checkHttpMethod = false
        allowHttpsDowngrade = false
    }
}

internal fun <T : HttpClientEngineConfig> HttpClientConfig<T>.webSocketConfig(debugMode: Boolean = true) {
    if (debugMode) {
        install(Logging) {
            logger = Logger.SIMPLE
            level = LogLevel.ALL
        }
    }

    // WebSockets is installed on every platform except iOS, so on iOS this config adds logging at
    // most.
    if (platformType() != PlatformType.IOS) install(WebSockets) {
        pingIntervalMillis = 20_000 // Sends ping every 20 seconds
    }
}
