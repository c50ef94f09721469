package com.renbero.msdk.ui.presentation.main.screens.aps

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renbero.msdk.ui.presentation.main.MainViewModel
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod

/**
 * Shows the spinner while an APS page loads and hands SSL errors to the screen, which asks the
 * customer whether to go on. The payment outcome comes from the status check the view model runs.
 */
internal class ApsWebViewClient(
    private val paymentUrl: String,
    private val mainViewModel: MainViewModel,
    private val method: UIPaymentMethod.UIApsPaymentMethod,
    private val isLoading: (Boolean) -> Unit,
    private val sslErrorHandler: (SslErrorHandler?) -> Unit,
    private val sslErrorCallback: (Boolean) -> Unit,
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        isLoading(true)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        isLoading(false)
    }

    // The handler is stored before the dialog flag is raised, so the dialog can cancel the load.
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        sslErrorHandler(handler)
        sslErrorCallback(true)
    }
}
