/*
 * Appends the current session id as a "sid" query parameter to outgoing requests, as a Ktor client
 * plugin built from Config. Its interceptor runs in the State phase of the request pipeline, reads
 * the path and the sid, and changes only the requests whose path the list allows.
 */
package com.renbero.msdk.core.network.features

import com.renbero.msdk.core.base.exceptions.SessionNotInitializedException
import com.renbero.msdk.core.data.source.memory.session.SessionStorage
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.http.encodedPath
import io.ktor.util.AttributeKey
import kotlinx.serialization.json.Json

internal class AddSidToRequestPlugin(
    private val urls: List<String>?,
    private val sessionStorageProvider: SessionStorage
) {
    companion object Plugin : HttpClientPlugin<Config, AddSidToRequestPlugin> {
        override val key: AttributeKey<AddSidToRequestPlugin> = AttributeKey("AddSidToRequestPlugin")

        override fun prepare(block: Config.() -> Unit): AddSidToRequestPlugin =
            Config().apply(block).build()

        override fun install(plugin: AddSidToRequestPlugin, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.State) {
                val currentUrl = context.url.encodedPath
                val sid = plugin.sessionStorageProvider.getSid()

                // A null list applies the parameter to every request; otherwise only exact
                // encoded-path matches get it, and other paths pass through untouched with no sid
                // check.
                if (plugin.urls != null && !plugin.urls.contains(currentUrl)) return@intercept

                if (sid.isNullOrEmpty()) throw SessionNotInitializedException()
                // append adds a value, so a request that already has "sid" ends up with two values
                // for it.
                context.url.parameters.append("sid", sid)
            }
        }
    }

    class Config {
        var json: Json? = null
        var urls: List<String>? = null
        var sessionStorageProvider: SessionStorage? = null

        /**
         * Only sessionStorageProvider is required; if urls is left null, the plugin covers every
         * path.
         */
        fun build(): AddSidToRequestPlugin {
            return AddSidToRequestPlugin(
                urls = urls,
                sessionStorageProvider = requireNotNull(sessionStorageProvider) { "urls should be passed" }
            )
        }
    }
}
