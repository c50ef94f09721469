/*
 * Three extension functions set up a Ktor HttpClientConfig for three kinds of client: outside
 * endpoints, the app's API endpoints and web sockets. Each one installs plugins before the client
 * is built. The API variant passes the same SessionStorage and Json to several plugins and picks
 * their URLs from ApiEndpoints.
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
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

/**
 * Request timeout in milliseconds (20 seconds), used only by defaultClientConfig.
 */
const val NETWORK_TIMEOUT = 20000L

fun <T : HttpClientEngineConfig> HttpClientConfig<T>.defaultExternalClientConfig(debugMode: Boolean = true) {
    if (debugMode) {
        install(Logging) {
            logger = Logger.DEFAULT
            // At LogLevel.NONE the plugin is installed in debug mode but logs nothing.
            level = LogLevel.NONE
        }
    }
    install(HttpTimeout) {
        // This is 120000 ms, six times NETWORK_TIMEOUT.
        requestTimeoutMillis = 2 * 60_000L
    }
    install(HttpRedirect) {
        // Redirects from HTTPS to HTTP are not followed.
        allowHttpsDowngrade = false
        checkHttpMethod = true
    }
}

fun <T : HttpClientEngineConfig> HttpClientConfig<T>.defaultClientConfig(
    jsonConfiguration: Json,
    sessionStorage: SessionStorage,
    debugMode: Boolean = true,
    customHeader: Map<String, String> = mapOf(),
    apiEndpoints: ApiEndpoints,
) {
    if (debugMode) {
        install(Logging) {
            logger = Logger.SIMPLE
            // Logs whole requests and responses, headers and bodies included, so passing debugMode
            // as false is what keeps them out of the log.
            level = LogLevel.ALL
        }
    }
    install(HttpTimeout) {
        requestTimeoutMillis = NETWORK_TIMEOUT
    }
    install(ContentNegotiation) {
        json(jsonConfiguration)
    }
    install(CustomHeadersPlugin) {
        headers = customHeader
    }
    install(JsonFixTranslationsAsMapPlugin) {
        urls = listOf(apiEndpoints.INIT)
    }
    install(AddSidToJsonBodyPlugin) {
        // PROCESS_NOTIFICATION is left out here but is in the url list of AddSidToRequestPlugin
        // below, so that endpoint goes through the second plugin instead.
        excludeUrls = listOf(
            apiEndpoints.INIT,
            apiEndpoints.PROCESS_NOTIFICATION,
            apiEndpoints.ANALYTICS_ERROR
        )
        sessionStorageProvider = sessionStorage
        json = jsonConfiguration
    }
    install(AddSidToRequestPlugin) {
        urls = listOf(apiEndpoints.PROCESS_NOTIFICATION)
        sessionStorageProvider = sessionStorage
    }
    install(HttpRedirect) {
        allowHttpsDowngrade = false
        checkHttpMethod = true
    }
}

fun <T: HttpClientEngineConfig> HttpClientConfig<T>.webSocketConfig(debugMode: Boolean = true) {
    // Logging is installed on every platform at LogLevel.NONE, while WebSockets is installed
    // everywhere except iOS.
    install(Logging) {
        logger = Logger.DEFAULT
        level = LogLevel.NONE
    }
    // WebSockets plugin is not installed on iOS
    if (platformType() != PlatformType.IOS) {
        install(WebSockets) {
            pingInterval = 20_000 // Sends ping every 20 seconds
        }
    }
}
