package com.renbero.msdk.core

/**
 * The class contains data that will be used to generate the unified user-agent
 */
class UserAgentData(
    val screenInfo: DeviceScreenResolutionInfo? = null,
    val applicationInfo: ApplicationInfo? = null
)
