/*
 * Shows a 3-D Secure page, taken from the main view model's last state, inside a web view wrapped
 * in the SDK scaffold, and sends every way out (back press, scaffold cancel, SSL error dialog) to
 * the caller's onCancel. ThreeDSecureScreen reads the page and passes it to ThreeDSecurePageView,
 * which renders the page's HTML content against its load URL. The web view client and the dialog
 * share two remembered state holders: the client stores the SSL handler and raises a flag, and the
 * next recomposition shows the dialog. For frictionless 3DS 2 pages a progress spinner is also
 * drawn before the web view.
 */
package com.renbero.msdk.ui.presentation.main.screens.threeDSecure

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePage
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePageType
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.R
import com.renbero.msdk.ui.presentation.main.threeDSecureRedirectHandle
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.views.common.SDKScaffoldWebView
import com.renbero.msdk.ui.views.common.alertDialog.ErrorAlertDialog

/**
 * ThreeDSecure screen
 */
@Composable
internal fun ThreeDSecureScreen(onCancel: () -> Unit) {
    val viewModel = LocalMainViewModel.current
    // Null when the last state has no 3-D Secure page state; the scaffold is then drawn with no
    // page content.
    val threeDSecurePage = viewModel.lastState.threeDSecurePageState?.threeDSecurePage
    // Always enabled, so while this screen is shown a system back press calls onCancel instead of
    // the default back navigation.
    BackHandler(
        enabled = true,
        onBack = onCancel
    )
    SDKScaffoldWebView(
        onBackClick = onCancel,
        content = {
            threeDSecurePage?.let { page ->
                ThreeDSecurePageView(threeDSecurePage = page, onCancel = onCancel)
            }
        }
    )
}

@SuppressLint("SetJavaScriptEnabled")
@Composable
private fun ThreeDSecurePageView(
    threeDSecurePage: ThreeDSecurePage,
    onCancel: () -> Unit
) {
    val paymentOptions = LocalPaymentOptions.current
    val mainViewModel = LocalMainViewModel.current
    val brandColor = paymentOptions.primaryBrandColor
    // Kept across recompositions; the web view client sets it from its callback, and that change
    // recomposes this function to show the dialog.
    val showSslWarning = remember { mutableStateOf(false) }
    // Holds the handler from the latest SSL error so that any dialog action can cancel it.
    val sslErrorHandler = remember { mutableStateOf<SslErrorHandler?>(null) }

    if (showSslWarning.value) {
        val title = stringResource(R.string.ssl_error_title)
        val description = stringResource(R.string.ssl_error_message)
        val okLabel = stringResource(R.string.proceed_label)
        // All three callbacks do the same thing: hide the dialog, cancel the stored SSL handler if
        // there is one, and leave through onCancel. The load never continues past an SSL error,
        // whichever action the user takes.
        ErrorAlertDialog(
            title = title,
            message = description,
            onConfirmButtonClick = {
                showSslWarning.value = false
                sslErrorHandler.value?.cancel()
                onCancel()
            },
            onDismissButtonClick = {
                showSslWarning.value = false
                sslErrorHandler.value?.cancel()
                onCancel()
            },
            onDismissRequest = {
                showSslWarning.value = false
                sslErrorHandler.value?.cancel()
                onCancel()
            },
            confirmButtonText = okLabel,
            brandColor = brandColor
        )
    }

    // Only frictionless 3DS 2 pages get the spinner box, sized to 90% of the screen height; for
    // example, an 800 dp screen gives 720 dp.
    if (threeDSecurePage.type == ThreeDSecurePageType.THREE_DS_2_FRICTIONLESS) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .height(LocalConfiguration.current.screenHeightDp.dp * 0.9f)
                .fillMaxWidth()
                .background(SDKTheme.colors.background)
        ) {
            CircularProgressIndicator(color = SDKTheme.colors.primary)
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The factory runs once, when the view enters composition, and update is empty. A later
        // change to threeDSecurePage therefore does not reload the web view.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    clipToOutline = true
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    webViewClient = object : WebViewClient() {
                        // Every page the ACS opens goes to the core, which finishes the 3-D
                        // Secure step once the return URL is reached.
                        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                            super.onPageStarted(view, url, favicon)
                            url?.let { mainViewModel.threeDSecureRedirectHandle(it) }
                        }

                        // The page load is cancelled on an SSL error and the user is informed
                        override fun onReceivedSslError(
                            view: WebView?,
                            handler: SslErrorHandler?,
                            error: SslError?
                        ) {
                            super.onReceivedSslError(view, handler, error)
                            // The handler is stored before the flag is raised, so the dialog's
                            // callbacks find it when the dialog appears.
                            sslErrorHandler.value = handler
                            showSslWarning.value = true
                        }
                    }
                    // JavaScript is turned on for the loaded content, which is why the lint
                    // suppression is placed on this function.
                    settings.javaScriptEnabled = true
                    // Loads the HTML string directly, using loadUrl as the base URL so that
                    // relative links resolve against it. A null URL or null content becomes an
                    // empty string, and the history URL is left null.
                    loadDataWithBaseURL(
                        threeDSecurePage.loadUrl ?: "",
                        threeDSecurePage.content ?: "",
                        "text/html",
                        "UTF-8",
                        null
                    )
                }
            },
            modifier = Modifier
                .weight(1f)
                .background(SDKTheme.colors.background),
            update = {},
        )
    }
}
