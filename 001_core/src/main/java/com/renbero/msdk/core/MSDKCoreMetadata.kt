package com.renbero.msdk.core

/**
 * Built by MSDKCoreSession.metadata from BuildKonfig.version, e.g. "0.14.3".
 */
class MSDKCoreMetadata internal constructor(
    /**
     * MSDK core version.
     */
    val version: String
)
