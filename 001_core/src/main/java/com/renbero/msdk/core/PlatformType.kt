/*
 * Platform identifiers; in this code, platformType only ever returns ANDROID.
 */
package com.renbero.msdk.core

enum class PlatformType { ANDROID, IOS, JAVA }
