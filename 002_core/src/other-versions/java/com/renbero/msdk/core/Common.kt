/*
 * Android implementations of the platform hooks that the shared core uses for request headers,
 * timestamps and its HTTP engine. Device, model and OS version come from Build, and languages come
 * from the system locales. The bundle ID comes from appContext, which the host must assign before
 * headers are built.
 */
package com.renbero.msdk.core

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.engine.okhttp.OkHttpEngine

import java.util.Locale

actual val defaultPlatformEngine: HttpClientEngine = OkHttpEngine(OkHttpConfig())

/**
 * Stays null until the host sets it, and getAppBundleId returns null until then.
 */
var appContext: Context? = null

internal actual fun getSystemTimeInMillis(): Long =
    System.currentTimeMillis()

@Suppress("SpellCheckingInspection")
internal actual fun getDeviceId(): String? =
    "" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10

internal actual fun getAppBundleId(): String? =
    appContext?.packageName

actual fun UserAgentData?.getXUserAgent(): String {
    val hostAppVersion = this?.applicationInfo?.version
    // The host version is appended after a comma only when it is non-empty, so the string ends
    // like "0.12.2,1.4.0".
    return "exampleSDK; ${platformType().name}; ${Build.VERSION.RELEASE}; ${Build.MODEL}; mobile SDK; ${BuildKonfig.version}${if (hostAppVersion.isNullOrEmpty()) "" else "," + hostAppVersion}"
}

actual fun UserAgentData?.getXLanguage(): String {
    return getSystemLocale()
}

actual fun UserAgentData?.getAcceptLanguage(): String {
    return acceptLanguages()
}

private fun getSystemLocale(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        LocaleList.getDefault()[0].language
    } else {
        Locale.getDefault().language
    }
}

fun acceptLanguages(): String {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val languages = mutableListOf<String>()
        val locales = Resources.getSystem().configuration.locales
        for (i in 0 until locales.size()) {
            // Keeps the text before the first hyphen, so "en-US" and "en-GB" both give "en", and
            // duplicates stay, giving "en,en".
            val langCode = locales[i].toLanguageTag()
            // Strip country code to get just language (e.g., "en" from "en-US")
            languages.add(langCode.split("-")[0])
        }
        return languages.joinToString(",")
    } else {
        return Locale.getDefault().language
    }
}
