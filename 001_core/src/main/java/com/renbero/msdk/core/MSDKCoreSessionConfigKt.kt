/*
 * Builds the custom header map sent with requests, using receiver overrides where given and device
 * lookups otherwise. A null receiver is allowed.
 */
@file:JvmName("MSDKCoreSessionConfigKt")

package com.renbero.msdk.core

fun UserAgentData?.getCustomHeaders() = mutableMapOf<String, String>().apply {
    put("X-User-Agent", getXUserAgent())

    val override = this@getCustomHeaders
    // A screen size in the receiver takes precedence over the device's display metrics.
    val screenRes = override?.screenInfo ?: getDeviceScreenResolution()

    if (screenRes != null) {
        put("X-Screen-Res", "${screenRes.width}x${screenRes.height}")
    }

    put("X-Language", getXLanguage())
    put("Accept-Language", getAcceptLanguage())

    put("X-App-Data", "MsdkCore; ${BuildKonfig.group}")
    // Uses the library group when no application context has been stored.
    put("X-Host-App-Data", getAppBundleId() ?: BuildKonfig.group)
    put("X-Vendor-Id", getDeviceId() ?: "")
}
