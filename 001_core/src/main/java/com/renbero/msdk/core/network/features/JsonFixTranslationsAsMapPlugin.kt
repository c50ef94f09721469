/*
 * Rewrites response bodies for chosen request paths before deserialization, turning empty
 * translations and cardTypes arrays into empty objects. prepare builds the plugin from Config,
 * whose urls must be set. install adds a Receive-phase interceptor that reads that url list. Only
 * raw ByteReadChannel bodies whose encoded path equals a listed entry are read in full, rewritten
 * and passed on as a new channel, while other responses continue untouched.
 */
package com.renbero.msdk.core.network.features

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.util.AttributeKey
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.readRemaining
import io.ktor.utils.io.readText

internal class JsonFixTranslationsAsMapPlugin(val urls: List<String>) {
    @OptIn(InternalAPI::class)
    internal companion object Plugin: HttpClientPlugin<Config, JsonFixTranslationsAsMapPlugin> {
        override val key: AttributeKey<JsonFixTranslationsAsMapPlugin> = AttributeKey("JsonFixTranslationsAsMapPlugin")

        override fun prepare(block: Config.() -> Unit): JsonFixTranslationsAsMapPlugin {
            return Config().apply(block).build()
        }

        override fun install(plugin: JsonFixTranslationsAsMapPlugin, scope: HttpClient) {
            scope.responsePipeline.intercept(HttpResponsePipeline.Phases.Receive) {
                val response = subject.response
                // A body already turned into another type is skipped, and returning without
                // proceedWith lets the pipeline go on with the original subject.
                if (response !is ByteReadChannel) return@intercept

                // The path is compared by exact string equality, so an entry that differs by a
                // trailing slash or encoding never matches.
                val path = context.request.url.encodedPath
                val isInitiale = plugin.urls.contains(path)

                if (isInitiale) {
                    // Empty JSON arrays are rewritten as empty objects so these fields deserialize as maps
                    val initString = response.readRemaining().readText().replace(""""translations":[]""", """"translations":{}""").replace(""""cardTypes":[]""", """"cardTypes":{}""")
                    // readRemaining has used up the original channel, so a fresh channel over the
                    // rewritten text must replace it for downstream deserialization.
                    proceedWith(HttpResponseContainer(subject.expectedType, ByteReadChannel(initString)))
                }
            }
        }
    }

    class Config {
        var urls: List<String>? = null

        /**
         * An unset urls fails at installation time, while an empty list is accepted and the
         * interceptor then rewrites nothing.
         */
        fun build() = JsonFixTranslationsAsMapPlugin(urls ?: throw IllegalArgumentException("urls should be passed"))
    }
}
