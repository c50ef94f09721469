/*
 * Optional host app details; of these, only version is read, into the X-User-Agent header.
 */
package com.renbero.msdk.core

class ApplicationInfo(
    val version: String? = null,
    val bundleId: String? = null,
    val appName: String? = null
)
