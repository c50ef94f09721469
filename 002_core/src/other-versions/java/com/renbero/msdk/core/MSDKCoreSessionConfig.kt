package com.renbero.msdk.core

/**
 * Generates custom headers for session configuration based on user agent data.
 *
 * @receiver UserAgentData? Optional user agent data containing application and device information
 * @return Map<String, String> Map of header names to values including:
 *   - X-User-Agent: Formatted user agent string with SDK and app info
 *   - X-Screen-Res: Screen resolution in format "widthxheight"
 *   - X-Language: System language code
 *   - Accept-Language: Comma-separated list of accepted languages
 *   - X-App-Data: SDK identifier with group name
 *   - X-Host-App-Data: Host application bundle identifier or group name
 *   - X-Vendor-Id: Device identifier
 *   - Core-Version: SDK version
 *   - UI-Version: Host application version (if available)
 */
internal fun UserAgentData?.getCustomHeaders(): Map<String, String> {
    val hostAppVersionName = this?.applicationInfo?.version
    // mutableMapOf keeps insertion order, so headers come out in the order they are put.
    return mutableMapOf<String, String>().apply {
        put("X-User-Agent", getXUserAgent())
        // This is skipped when the receiver or screenInfo is null; otherwise it looks like
        // "1080x2400".
        this@getCustomHeaders?.screenInfo?.let { screen ->
            put("X-Screen-Res", "${screen.width}x${screen.height}")
        }
        put("X-Language", getXLanguage())
        put("Accept-Language", getAcceptLanguage())
        put("X-App-Data", "MsdkCore; ${BuildKonfig.group}")
        put("X-Host-App-Data", getAppBundleId() ?: BuildKonfig.group)
        // The header is always sent, even as an empty string when no id is available.
        put("X-Vendor-Id", getDeviceId() ?: "")
        put("Core-Version", BuildKonfig.version)
        // This is skipped for null or empty versions, the same rule as the user-agent suffix.
        if (!hostAppVersionName.isNullOrEmpty()) {
            put("UI-Version", hostAppVersionName)
        }
    }
}
