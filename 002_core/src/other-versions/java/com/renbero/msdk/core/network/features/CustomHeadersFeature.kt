/*
 * Adds a fixed set of headers, given once in Config, to every outgoing request during the
 * Transform phase.
 */
package com.renbero.msdk.core.network.features

import io.ktor.client.HttpClient
import io.ktor.client.features.HttpClientFeature
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.header
import io.ktor.util.AttributeKey

internal class CustomHeadersFeature(val headers: Map<String, String>) {
    class Config {
        /**
         * With the default empty map the interceptor still runs but adds nothing.
         */
        var headers: Map<String, String> = emptyMap<String, String>()

        fun build() = CustomHeadersFeature(headers)
    }

    companion object Feature : HttpClientFeature<Config, CustomHeadersFeature> {
        override val key: AttributeKey<CustomHeadersFeature> = AttributeKey("CustomHeadersFeature")

        override fun prepare(block: Config.() -> Unit): CustomHeadersFeature =
            Config().apply(block).build()

        override fun install(feature: CustomHeadersFeature, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.Transform) {
                // header appends, so a key the caller already set ends up with two values instead
                // of being replaced.
                feature.headers.forEach { (key, value) ->
                    this.context.header(key, value)
                }
            }
        }
    }
}
