/*
 * Adds the current session id as a top-level "sid" field to the JSON body of outgoing requests, as
 * a Ktor client plugin. Config gathers the serializer, excluded paths and session storage, and
 * build turns them into the plugin. install then adds one interceptor to the Transform phase of
 * the request pipeline.
 */
package com.renbero.msdk.core.network.features

import com.renbero.msdk.core.base.exceptions.SessionNotInitializedException
import com.renbero.msdk.core.data.source.memory.session.SessionStorage
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.AttributeKey
import io.ktor.http.encodedPath
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

internal class AddSidToJsonBodyPlugin(
    private val json: Json,
    private val excludeUrls: List<String>?,
    private val sessionStorageProvider: SessionStorage
) {
    companion object Plugin : HttpClientPlugin<Config, AddSidToJsonBodyPlugin> {
        override val key: AttributeKey<AddSidToJsonBodyPlugin> = AttributeKey("AddSidToJsonBodyPlugin")

        override fun prepare(block: Config.() -> Unit): AddSidToJsonBodyPlugin =
            Config().apply(block).build()

        override fun install(plugin: AddSidToJsonBodyPlugin, scope: HttpClient) {
            // Transform runs with the caller's payload as body, and its toString() must give a
            // JSON object, since decoding into a map fails for arrays, primitives or non-JSON
            // text.
            scope.requestPipeline.intercept(HttpRequestPipeline.Transform) { body ->
                val sid = plugin.sessionStorageProvider.getSid()
                val url = context.url.encodedPath
                // Paths match exactly on the encoded path, so "/api/login" excludes only that path
                // and not "/api/login/"; a null list excludes nothing, and an excluded path skips
                // the sid check too.
                if (plugin.excludeUrls?.contains(url) == true) return@intercept
                if (sid.isNullOrEmpty()) throw SessionNotInitializedException()
                // Re-encode the JSON body with the session id added as a top-level field
                val newBody = plugin.json.decodeFromString<Map<String, JsonElement>>(body.toString())
                    .toMutableMap()
                    .apply {
                        // Replaces any "sid" key the body already has, so the field appears only
                        // once.
                        this["sid"] = JsonPrimitive(sid)
                    }

                val jsonNewBody = plugin.json.encodeToString(newBody)
                proceedWith(jsonNewBody)
            }
        }
    }

    class Config {
        var json: Json? = null
        var excludeUrls: List<String>? = null
        var sessionStorageProvider: SessionStorage? = null

        /**
         * json and sessionStorageProvider are required, and requireNotNull throws
         * IllegalArgumentException if either is unset; excludeUrls may stay null.
         */
        fun build(): AddSidToJsonBodyPlugin {
            return AddSidToJsonBodyPlugin(
                json = requireNotNull(json) { "serializer should be passed" },
                excludeUrls = excludeUrls,
                sessionStorageProvider = requireNotNull(sessionStorageProvider) { "urls should be passed" }
            )
        }
    }
}
