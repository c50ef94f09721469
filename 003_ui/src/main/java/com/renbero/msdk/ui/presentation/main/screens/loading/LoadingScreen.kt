/*
 * Shows a waiting screen in which a logo, two status lines and a progress spinner appear one after
 * another over about 1.8 seconds. One shared transition state drives all four animations, and each
 * uses its own delay, so they stay in order without any coroutine or timer. The back gesture is
 * swallowed and the scaffold's close button is hidden, so nothing in this file calls onCancel
 * directly; it is only handed to the scaffold. In tooling previews a plain text line stands in for
 * the footer.
 */
package com.renbero.msdk.ui.presentation.main.screens.loading

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.R
import com.renbero.msdk.ui.presentation.main.screens.result.views.animation.VerticalSlideFadeAnimation
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.common.SDKFooter
import com.renbero.msdk.ui.views.common.SDKScaffold

@Composable
internal fun LoadingScreen(
    onCancel: () -> Unit
) {
    // Starting at false and targeting true makes every animation below run once, on first
    // composition; remember keeps the state across recompositions so the sequence does not
    // restart.
    val animationState = remember { MutableTransitionState(false).apply { targetState = true } }
    // True only when rendered by layout tooling such as the preview below, which selects the
    // footer branch further down.
    val isPreview = LocalInspectionMode.current

    // Back navigation is blocked while loading
    BackHandler(enabled = true) {}

    // With showCloseButton false the scaffold receives onCancel but shows no close button.
    SDKScaffold(
        onCancel = onCancel,
        verticalArrangement = Arrangement.Center,
        showCloseButton = false,
        content = {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The logo fades in over 0–500 ms, the first step of the staggered timeline.
                AnimatedVisibility(
                    visibleState = animationState,
                    enter = fadeIn(tween(500)),
                    content = {
                        Image(
                            painter = painterResource(R.drawable.ic_paystudio_logo),
                            modifier = Modifier.size(280.dp, 90.dp),
                            contentDescription = null,
                            contentScale = ContentScale.Fit
                        )
                    }
                )
                // Spacer heights set the vertical rhythm: 35 dp, 15 dp, 35 dp, then 20 dp before
                // the footer.
                Spacer(Modifier.size(35.dp))
                // Starts at 500 ms, as the logo finishes fading in.
                VerticalSlideFadeAnimation(
                    visibleState = animationState,
                    duration = 500,
                    delay = 500,
                    content = {
                        Text(
                            modifier = Modifier
                                .padding(horizontal = 45.dp)
                                .semantics {
                                    // Screen readers read this description instead of the visible
                                    // processing text.
                                    contentDescription = getStringOverride("title_loading_screen")
                                    // Polite live region: the announcement waits for current
                                    // speech instead of interrupting it.
                                    liveRegion = LiveRegionMode.Polite
                                },
                            text = getStringOverride("title_loading_screen_processing"),
                            style = MaterialTheme.typography.subtitle2,
                            textAlign = TextAlign.Center,
                            color = MaterialTheme.colors.secondaryVariant
                        )
                    }
                )
                Spacer(Modifier.size(15.dp))
                // Starts at 800 ms, overlapping the previous line by 200 ms; the 0.5 ratio is
                // passed as this line's starting offset setting.
                VerticalSlideFadeAnimation(
                    visibleState = animationState,
                    duration = 500,
                    delay = 800,
                    initialOffsetYRatio = 0.5f,
                    content = {
                        Text(
                            modifier = Modifier.padding(horizontal = 45.dp),
                            text = getStringOverride("title_loading_screen_connect_wallet"),
                            style = MaterialTheme.typography.subtitle2,
                            textAlign = TextAlign.Center,
                            color = MaterialTheme.colors.secondaryVariant
                        )
                    }
                )
                Spacer(Modifier.size(35.dp))
                // tween(500, 1300) means a 500 ms fade after a 1300 ms delay, so the spinner is
                // fully shown at 1800 ms, last in the sequence.
                AnimatedVisibility(
                    visibleState = animationState,
                    enter = fadeIn(tween(500, 1300)),
                    content = {
                        CircularProgressIndicator()
                    }
                )
                Spacer(Modifier.size(20.dp))
            }
            if (isPreview) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = "Powered by",
                    style = TextStyle(textAlign = TextAlign.Center)
                )
            } else {
                // Both flags are passed as false; their meaning lives in SDKFooter.
                SDKFooter(false, false)
            }
            Spacer(Modifier.size(25.dp))
        }
    )
}

/**
 * Tooling entry point; LocalInspectionMode is true here, so the plain-text footer branch is used.
 */
@Preview
@Composable
internal fun LoadingScreenPreview() {
    LoadingScreen(
        onCancel = LoadingPreviewNoOp
    )
}
