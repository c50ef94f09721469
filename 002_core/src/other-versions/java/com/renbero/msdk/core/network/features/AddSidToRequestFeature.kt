/*
 * Appends the stored session id as a "sid" query parameter to outgoing requests. Config supplies
 * the storage and an optional list of paths. install registers an interceptor in the State phase,
 * which runs before Transform, so the parameter is set before any Transform-phase interceptor sees
 * the request.
 */
package com.renbero.msdk.core.network.features

import com.renbero.msdk.core.base.exceptions.SessionNotInitializedException
import com.renbero.msdk.core.data.source.memory.session.SessionStorage
import io.ktor.client.HttpClient
import io.ktor.client.features.HttpClientFeature
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.AttributeKey
import kotlinx.serialization.json.Json

internal class AddSidToRequestFeature(
    val urls: List<String>?,
    val sessionStorageProvider: SessionStorage,
) {
    class Config {
        var json: Json? = null
        var sessionStorageProvider: SessionStorage? = null
        var urls: List<String>? = null

        fun build() = AddSidToRequestFeature(
            urls,
            sessionStorageProvider ?: throw IllegalArgumentException("urls should be passed"),
        )
    }

    companion object Feature : HttpClientFeature<Config, AddSidToRequestFeature> {
        override val key: AttributeKey<AddSidToRequestFeature> = AttributeKey("PaymentSessionFeature")

        override fun prepare(block: Config.() -> Unit): AddSidToRequestFeature =
            Config().apply(block).build()

        override fun install(feature: AddSidToRequestFeature, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.State) {
                val url = this.context.url.encodedPath
                // Unlike the body feature, urls is an include list matched against the exact
                // encoded path, so an empty list skips every request.
                val sid = feature.sessionStorageProvider.getSid()

                // A null url list means the sid is added to every request
                if (feature.urls?.contains(url) == false) return@intercept
                if (sid.isNullOrEmpty()) throw SessionNotInitializedException()

                // append adds a value rather than replacing one, so a sid already in the URL stays
                // next to this one.
                this.context.url.parameters.append("sid", sid)
            }
        }
    }
}
