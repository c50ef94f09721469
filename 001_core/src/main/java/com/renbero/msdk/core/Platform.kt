/*
 * Reports Android as the platform; getXUserAgent puts its name into X-User-Agent.
 */
@file:JvmName("PlatformKt")

package com.renbero.msdk.core

fun platformType(): PlatformType = PlatformType.ANDROID
