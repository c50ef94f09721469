/*
 * Shows an APS payment page in a WebView inside a scaffold titled with the method's title.
 * ApsScreen takes the current method from the payment methods view model and the payment URL from
 * the main view model's APS page state. It renders ApsPageView only once that URL is non-null.
 * ApsPageView builds the WebView once and gives its client callbacks that write into remembered
 * Compose state. That state drives a loading indicator and an SSL warning dialog, and a JavaScript
 * bridge is exposed to the page. System back, the toolbar back button and every SSL dialog action
 * all end in onCancel.
 */
package com.renbero.msdk.ui.presentation.main.screens.aps

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalPaymentMethodsViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.R
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.common.SDKScaffoldWebView
import com.renbero.msdk.ui.views.common.alertDialog.ErrorAlertDialog

@Composable
internal fun ApsScreen(onCancel: () -> Unit) {
    val mainViewModel = LocalMainViewModel.current
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current
    // The current method must be an APS method; any other type makes this unchecked cast throw at
    // composition.
    val apsMethod = paymentMethodsViewModel.lastState.currentMethod as UIPaymentMethod.UIApsPaymentMethod
    val uiState = mainViewModel.lastState
    val apsPageState = uiState.apsPageState
    val apsInfo = apsPageState?.apsMethod
    val paymentUrl = apsInfo?.paymentUrl
    // Back handling is always enabled, so the system back gesture is consumed here and routed to
    // onCancel rather than popping navigation.
    BackHandler(true) { onCancel() }
    SDKScaffoldWebView(
        title = apsMethod.title,
        onBackClick = { onCancel() }
    ) {
        // Until the APS page state carries a payment URL, the scaffold body stays empty.
        paymentUrl?.let {
            ApsPageView(
                method = apsMethod,
                paymentUrl = paymentUrl,
                onCancel = onCancel
            )
        }
    }
}

/**
 * The suppression covers turning on JavaScript in the WebView settings below.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun ApsPageView(
    method: UIPaymentMethod.UIApsPaymentMethod,
    paymentUrl: String,
    onCancel: () -> Unit
) {
    val mainViewModel = LocalMainViewModel.current
    val paymentOptions = LocalPaymentOptions.current
    val primaryBrandColor = paymentOptions.primaryBrandColor
    var isLoading by remember { mutableStateOf(false) }
    var showSslWarning by remember { mutableStateOf(false) }
    // Holds the handler the client reports for an SSL error, so the dialog can answer that pending
    // error later.
    var sslErrorHandler by remember { mutableStateOf<SslErrorHandler?>(null) }
    if (showSslWarning) {
        // Every dialog action does the same three steps: hide the dialog, cancel the pending SSL
        // handler so the page is not loaded, then leave through onCancel. The proceed label does
        // not change this.
        ErrorAlertDialog(
            title = stringResource(id = R.string.ssl_error_title),
            message = stringResource(id = R.string.ssl_error_message),
            onConfirmButtonClick = {
                showSslWarning = false
                sslErrorHandler?.cancel()
                onCancel()
            },
            onDismissButtonClick = {
                showSslWarning = false
                sslErrorHandler?.cancel()
                onCancel()
            },
            onDismissRequest = {
                showSslWarning = false
                sslErrorHandler?.cancel()
                onCancel()
            },
            confirmButtonText = stringResource(id = R.string.proceed_label),
            dismissButtonText = getStringOverride("button_cancel"),
            brandColor = primaryBrandColor
        )
    }
    if (isLoading) {
        // The loader takes 90% of the screen height, e.g. 800dp gives 720dp.
        val screenHeight = LocalConfiguration.current.screenHeightDp.dp * .9f
        Box(
            modifier = Modifier
                .height(screenHeight)
                .fillMaxWidth()
                .background(SDKTheme.colors.background),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = SDKTheme.colors.primary)
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The factory runs once and update is empty, so a later change to paymentUrl or method
        // does not reload the page.
        AndroidView(
            modifier = Modifier.weight(1f).background(SDKTheme.colors.background),
            factory = { context ->
                WebView(context).apply {
                    clipToOutline = true
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // The client's callbacks write into the remembered state above, so its events
                    // recompose this view to show the loader or the SSL dialog.
                    webViewClient = ApsWebViewClient(
                        paymentUrl,
                        mainViewModel,
                        method,
                        isLoading = {
                            isLoading = it
                        },
                        sslErrorHandler = { handler ->
                            sslErrorHandler = handler
                        },
                        sslErrorCallback = {
                            showSslWarning = it
                        },)
                    settings.javaScriptEnabled = true
                    settings.builtInZoomControls = true
                    settings.domStorageEnabled = true
                    // Registered before loadUrl so the first page load can already reach the
                    // bridge, under the name EcpMobileSDK; it relies on JavaScript being enabled
                    // above.
                    addJavascriptInterface(EcpMobileSDKInterface(mainViewModel, method), "EcpMobileSDK")
                    loadUrl(paymentUrl)
                }
            },
            update = {}
        )
    }
}
