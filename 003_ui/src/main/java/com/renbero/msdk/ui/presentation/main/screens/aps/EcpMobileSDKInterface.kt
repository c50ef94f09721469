package com.renbero.msdk.ui.presentation.main.screens.aps

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.renbero.msdk.ui.presentation.main.MainScreenUiEvent
import com.renbero.msdk.ui.presentation.main.MainViewModel
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod

/**
 * The object the APS page reaches as window.EcpMobileSDK. JavaScript calls arrive on a WebView
 * thread, so they are passed on to the main thread.
 */
internal class EcpMobileSDKInterface(
    private val mainViewModel: MainViewModel,
    private val method: UIPaymentMethod.UIApsPaymentMethod,
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The customer finished on the APS page; the loading screen waits for the payment status. */
    @JavascriptInterface
    fun onPaymentFinished() {
        mainHandler.post { mainViewModel.sendEvent(MainScreenUiEvent.ShowLoading) }
    }
}
