/*
 * Android helpers that gather device, locale and app details for request headers, plus a shared
 * OkHttp engine. ContextInitializer stores the application context in appContext, and helpers that
 * need it fall back when it is still null. The UserAgentData extensions accept a null receiver, so
 * headers can be built without any overrides.
 */
@file:JvmName("CommonKt")

package com.renbero.msdk.core

import android.content.Context
import android.content.res.Resources
import android.os.Build.BOARD
import android.os.Build.BRAND
import android.os.Build.DEVICE
import android.os.Build.DISPLAY
import android.os.Build.HOST
import android.os.Build.ID
import android.os.Build.MANUFACTURER
import android.os.Build.MODEL
import android.os.Build.PRODUCT
import android.os.Build.TAGS
import android.os.Build.TYPE
import android.os.Build.USER
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.LocaleList
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import java.util.Locale

/**
 * Created once when this file's class loads and shared by every caller.
 */
internal val defaultPlatformEngine: HttpClientEngine = OkHttp.create()

/**
 * Null until ContextInitializer runs.
 */
internal var appContext: Context? = null

internal fun getSystemTimeInMillis(): Long = System.currentTimeMillis()

// Pseudo device id built from the lengths of the build properties and the build ID.
internal fun getDeviceId(): String? = "" +
        BOARD.length % 10 + BRAND.length % 10 + DEVICE.length % 10 +
        DISPLAY.length % 10 + HOST.length % 10 + ID +
        MANUFACTURER.length % 10 +
        MODEL.length % 10 + PRODUCT.length % 10 + TAGS.length % 10 +
        TYPE.length % 10 + USER.length % 10

internal fun getAppBundleId(): String? = appContext?.packageName

internal fun getDeviceScreenResolution(): DeviceScreenResolutionInfo? {
    // Falls back to system resources when appContext is unset, so this never returns null here.
    val resources = appContext?.resources ?: Resources.getSystem()
    val metrics = resources.displayMetrics
    return DeviceScreenResolutionInfo(metrics.widthPixels, metrics.heightPixels)
}

internal fun UserAgentData?.getXUserAgent(): String {
    val appVersion = this?.applicationInfo?.version
    // The parts are joined with "; " in a fixed order, and the app version from the receiver comes
    // last.
    return "ecommpaySDK" + "; " +
            platformType().name + "; " +
            VERSION.RELEASE + "; " +
            MODEL + "; " +
            "mobile SDK" + "; " +
            appVersion
}

internal fun UserAgentData?.getXLanguage() = getSystemLocale()

internal fun UserAgentData?.getAcceptLanguage() = acceptLanguages()

private fun getSystemLocale() = if (VERSION.SDK_INT >= VERSION_CODES.N) {
    LocaleList.getDefault()[0].language
} else {
    Locale.getDefault().language
}

internal fun acceptLanguages(): String {
    return if (VERSION.SDK_INT >= VERSION_CODES.N) {
        val languages = mutableListOf<String>()
        val locales = Resources.getSystem().configuration.locales
        for (i in 0 until locales.size()) {
            val locale: Locale = locales[i]
            // Keeps only the primary subtag, so en-US and de-DE give "en,de", and duplicates are
            // kept.
            val languageTag = locale.toLanguageTag().split("-")
            languages.add(languageTag[0])
        }
        languages.joinToString(",")
    } else {
        Locale.getDefault().language
    }
}
