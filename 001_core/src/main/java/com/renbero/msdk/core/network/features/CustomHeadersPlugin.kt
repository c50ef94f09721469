/*
 * Adds a fixed set of headers, given through Config, to every outgoing request in the Transform
 * phase. The body stays as it is, because the interceptor never calls proceedWith.
 */
package com.renbero.msdk.core.network.features

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.header
import io.ktor.util.AttributeKey

class CustomHeadersPlugin(
    private val headers: Map<String, String>
) {
    companion object Plugin : HttpClientPlugin<Config, CustomHeadersPlugin> {
        override val key: AttributeKey<CustomHeadersPlugin> = AttributeKey("CustomHeadersPlugin")

        override fun prepare(block: Config.() -> Unit): CustomHeadersPlugin =
            Config().apply(block).build()

        override fun install(plugin: CustomHeadersPlugin, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.Transform) { _ ->
                plugin.headers.forEach { (name, value) ->
                    context.header(name, value)
                }
            }
        }
    }

    class Config {
        /**
         * With the empty default, the installed plugin adds no headers.
         */
        var headers: Map<String, String> = mapOf()

        fun build(): CustomHeadersPlugin {
            return CustomHeadersPlugin(headers)
        }
    }
}
