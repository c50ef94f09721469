/*
 * Reads the wall clock anew on every access, in milliseconds since the epoch.
 */
package com.renbero.msdk.core

internal val systemTimeInMillis: Long
    get() = getSystemTimeInMillis()
