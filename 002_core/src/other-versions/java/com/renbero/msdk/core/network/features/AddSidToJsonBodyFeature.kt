/*
 * Installs a Ktor request interceptor that adds the current session id to JSON request bodies as a
 * top-level "sid" field. Config collects the Json instance, the session storage and an optional
 * list of excluded paths, and prepare builds the feature from it. install registers a
 * Transform-phase interceptor that decodes the body, adds the field and re-encodes it.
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

internal class AddSidToJsonBodyFeature(
    val json: Json,
    val excludeUrls: List<String>?,
    val sessionStorageProvider: SessionStorage
) {
    class Config {
        var json: Json? = null
        var sessionStorageProvider: SessionStorage? = null
        var excludeUrls: List<String>? = null

        /**
         * Json and session storage are required and throw IllegalArgumentException when left null,
         * while a null excludeUrls just turns exclusion off.
         */
        fun build() = AddSidToJsonBodyFeature(
            json ?: throw IllegalArgumentException("serializer should be passed"),
            excludeUrls,
            sessionStorageProvider ?: throw IllegalArgumentException("urls should be passed")
        )
    }

    companion object Feature : HttpClientFeature<Config, AddSidToJsonBodyFeature> {
        override val key: AttributeKey<AddSidToJsonBodyFeature> = AttributeKey("PaymentSessionFeature")

        override fun prepare(block: Config.() -> Unit): AddSidToJsonBodyFeature =
            Config().apply(block).build()

        override fun install(feature: AddSidToJsonBodyFeature, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.Transform) {
                val sid = feature.sessionStorageProvider.getSid()
                val url = this.context.url.encodedPath
                // Matches the encoded path exactly. An excluded path such as "/init" keeps its
                // body unchanged even without a session, because this return comes before the sid
                // check.
                if(feature.excludeUrls?.contains(url) == true) return@intercept
                if (sid.isNullOrEmpty()) throw SessionNotInitializedException()
                val body = it.toString()
                // The body's string form must be a JSON object. For {"a":1} and sid "abc" the
                // result is {"a":1,"sid":"abc"}, and an existing "sid" key is overwritten.
                val jsonBodyMap = feature.json.decodeFromString<Map<String, JsonElement>>(body).toMutableMap()
                jsonBodyMap["sid"] = JsonPrimitive(sid)
                proceedWith(feature.json.encodeToString(jsonBodyMap))
            }
        }
    }
}
