package com.renbero.msdk.core

/**
 * Object containing the build configuration for the common library.
 */

internal object BuildKonfig {
    /**
     * The version of the common library.
     */
    val version: String = "0.14.3"

    /**
     * The group of the common library.
     */
    val group: String = "com.renbero.msdk.core"
}
