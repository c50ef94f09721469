package com.renbero.msdk.core

/**
 * Screen size in pixels, sent as the X-Screen-Res header ("1080x2400").
 */
class DeviceScreenResolutionInfo(val width: Int, val height: Int)
