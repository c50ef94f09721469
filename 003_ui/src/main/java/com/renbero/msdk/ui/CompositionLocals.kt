/*
 * Declares the composition locals through which the payment screens reach the session, both view
 * models and the options; each default throws, so a read outside CompositionLocalProvider fails at
 * once instead of giving a placeholder.
 */
package com.renbero.msdk.ui

import androidx.compose.runtime.staticCompositionLocalOf
import com.renbero.msdk.core.MSDKCoreSession
import com.renbero.msdk.ui.presentation.main.MainViewModel
import com.renbero.msdk.ui.presentation.main.PaymentMethodsViewModel

// Provided once by PaymentActivity for the whole payment flow.
internal val LocalMainViewModel =
    staticCompositionLocalOf<MainViewModel> { error("MainViewModel is not provided") }
internal val LocalPaymentMethodsViewModel =
    staticCompositionLocalOf<PaymentMethodsViewModel> { error("PaymentMethodsViewModel is not provided") }
internal val LocalPaymentOptions =
    staticCompositionLocalOf<SDKPaymentOptions> { error("SDKPaymentOptions is not provided") }
internal val LocalMsdkSession =
    staticCompositionLocalOf<MSDKCoreSession> { error("MSDKCoreSession is not provided") }
