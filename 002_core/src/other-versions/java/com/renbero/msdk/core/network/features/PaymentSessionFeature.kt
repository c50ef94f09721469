/*
 * Ktor client feature that stamps the session id into outgoing request bodies. Config collects the
 * Json instance, the excluded paths and the session storage, and build fails fast when the
 * serializer or the storage is missing. On install it intercepts the Transform phase. Requests
 * whose encoded path is excluded pass untouched. All others need a non-empty sid or fail with
 * SessionNotInitializedException, and their body is reparsed as a JSON object, given a sid entry
 * and sent on as a string.
 */
package com.renbero.msdk.core.network.features

import com.renbero.msdk.core.base.exceptions.SessionNotInitializedException
import com.renbero.msdk.core.data.source.memory.session.SessionStorage

import io.ktor.client.HttpClient
import io.ktor.client.features.HttpClientFeature
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.AttributeKey

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

internal class PaymentSessionFeature(
    private val json: Json,
    private val excludeUrls: List<String>?,
    private val sessionStorageProvider: SessionStorage
) {

    class Config {
        var json: Json? = null
        var excludeUrls: List<String>? = null
        var sessionStorageProvider: SessionStorage? = null

        @Throws(IllegalArgumentException::class)
        fun build(): PaymentSessionFeature {
            return PaymentSessionFeature(
                json = json ?: throw IllegalArgumentException("serializer should be passed"),
                excludeUrls = excludeUrls,
                sessionStorageProvider = sessionStorageProvider
                    ?: throw IllegalArgumentException("urls should be passed")
            )
        }
    }

    companion object Feature : HttpClientFeature<Config, PaymentSessionFeature> {

        override val key: AttributeKey<PaymentSessionFeature> =
            AttributeKey("PaymentSessionFeature")

        override fun prepare(block: Config.() -> Unit): PaymentSessionFeature =
            Config().apply(block).build()

        override fun install(feature: PaymentSessionFeature, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.Transform) { payload ->
                val sid = feature.sessionStorageProvider.getSid()
                val currentUrl = context.url.encodedPath
                // Paths match only when they are exactly equal, and a null list excludes nothing.
                if (feature.excludeUrls?.contains(currentUrl) == true)
                    return@intercept
                if (sid.isNullOrEmpty()) {
                    throw SessionNotInitializedException()
                } else {
                    // The body text must be a JSON object or decoding throws. An existing sid key
                    // is overwritten, so {"amount":1} becomes {"amount":1,"sid":"<stored id>"}.
                    val map = feature.json.decodeFromString<Map<String, JsonElement>>(
                        payload.toString()
                    ).toMutableMap()
                    map["sid"] = JsonPrimitive(sid)
                    val newPayload = feature.json.encodeToString(map)
                    proceedWith(newPayload)
                }
            }
        }
    }
}
