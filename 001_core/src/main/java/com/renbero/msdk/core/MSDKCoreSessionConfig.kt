package com.renbero.msdk.core

import com.renbero.msdk.core.mock.MSDKCoreMockConfig
import com.renbero.msdk.core.utils.Duration

/**
 * The mock factories pass empty hosts and rely on mockConfig instead.
 */
class MSDKCoreSessionConfig(
    /**
     * Base API host name
     */
    val apiHost: String,
    /**
     * Base WS API host name
     */
    val wsApiHost: String,
    /**
     * Enable/disable additional debug info
     */
    val isDebug: Boolean = false,
    /**
     * Configuration of the current mock session
     */
    val mockConfig: MSDKCoreMockConfig? = null
) {
    /**
     * The property holds the data that is used to generate the headers
     * X-User-Agent, X-Screen-Res, X-Language and Accept-Language
     */
    var userAgentData: UserAgentData? = null

    /**
     * None of these factories sets userAgentData. Assign it after creation, because it is a var.
     */
    companion object {
        /**
         * debug and release differ only in isDebug, and neither sets a mock config.
         */
        fun debug(apiHost: String, wsApiHost: String) =
            MSDKCoreSessionConfig(apiHost, wsApiHost, isDebug = true)

        fun release(apiHost: String, wsApiHost: String) =
            MSDKCoreSessionConfig(apiHost, wsApiHost)

        // Preconfigured constructors

        /**
         * Creates a configuration for mock testing purposes with the specified mock configuration.
         *
         * @param mockConfig The mock configuration to be used.
         * @return A configuration for mock testing.
         */
        fun mock(mockConfig: MSDKCoreMockConfig) =
            MSDKCoreSessionConfig("", "", mockConfig = mockConfig)

        /**
         * Creates a debug configuration for mock testing of a full success flow.
         *
         * @param duration The delay for each mock response.
         * @return A configuration for mock testing of a full success flow.
         */
        fun mockFullSuccessFlow(duration: Duration) =
            MSDKCoreSessionConfig(
                "", "", isDebug = true,
                MSDKCoreMockConfig.fullSuccessFlow(duration)
            )

        /**
         * Creates a debug configuration for mock testing of a full decline flow.
         *
         * @param duration The delay for each mock response.
         * @return A configuration for mock testing of a full decline flow.
         */
        fun mockFullDeclineFlow(duration: Duration) =
            MSDKCoreSessionConfig(
                "", "", isDebug = true,
                MSDKCoreMockConfig.fullDeclineFlow(duration)
            )
    }
}
