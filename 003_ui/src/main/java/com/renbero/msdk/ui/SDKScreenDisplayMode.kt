package com.renbero.msdk.ui

/**
 * Final screens the host may skip; the outcome then goes straight back to the host.
 */
enum class SDKScreenDisplayMode {
    HIDE_SUCCESS_FINAL_SCREEN,
    HIDE_DECLINE_FINAL_SCREEN
}
