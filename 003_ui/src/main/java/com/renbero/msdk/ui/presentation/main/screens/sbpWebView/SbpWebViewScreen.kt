/*
 * Loads the SBP page URL from the main view model's last state into a full-size WebView. The
 * WebView sits inside a web-view scaffold titled with the current method's title, and both system
 * back and the scaffold's back button call onCancel.
 */
package com.renbero.msdk.ui.presentation.main.screens.sbpWebView

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalPaymentMethodsViewModel
import com.renbero.msdk.ui.views.common.SDKScaffoldWebView

/** The SBP payment page opened from the QR screen's link. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun SbpWebViewScreen(onCancel: () -> Unit) {
    val url = LocalMainViewModel.current.lastState.sbpWebViewData.orEmpty()
    val method = LocalPaymentMethodsViewModel.current.lastState.currentMethod

    BackHandler(true) { onCancel() }

    SDKScaffoldWebView(title = method?.title, onBackClick = onCancel) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // A plain WebViewClient keeps link navigation inside this WebView instead of
                    // handing it to another app.
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // The URL is loaded only in factory, which runs when the view is created.
                    // There is no update block, so a later URL is not reloaded. A missing URL
                    // loads an empty string.
                    loadUrl(url)
                }
            }
        )
    }
}
