/*
 * Builds the success result screen. It reads the current payment from the main view model, then
 * stacks an icon, title, optional overview, details, done button and footer, and each one slides
 * and fades in on its own delay. One shared transition state, which starts hidden and targets
 * visible, drives all of these entry animations together. A weighted top spacer starts tall and
 * shrinks after the animations begin, which pulls the content upward. The close, cancel and error
 * callbacks are passed down to the child views and the scaffold.
 */
package com.renbero.msdk.ui.presentation.main.screens.result.views.success

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.presentation.main.screens.result.views.animation.VerticalSlideFadeAnimation
import com.renbero.msdk.ui.views.common.SDKScaffold

import kotlinx.coroutines.delay

@Composable
internal fun ResultSuccessContent(
    actionType: SDKActionType,
    onClose: (payment: Payment?) -> Unit,
    onCancel: () -> Unit,
    onError: (error: ErrorResult, isRetryable: Boolean) -> Unit,
) {
    val mainViewModel = LocalMainViewModel.current
    // The screen requires a payment in the view model when it is composed and throws if none is
    // present, so callers must only show it after the payment is set.
    val payment =
        mainViewModel.payment ?: throw IllegalStateException("Not found payment in State")

    // Starting at false with a target of true makes the entry transition run on first composition,
    // and remember keeps that state so recompositions do not replay it.
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }

    var spacerWeightState by remember { mutableStateOf(false) }

    // Shrink the top spacer once the entry animations have started
    LaunchedEffect(Unit) {
        // At 800 ms the icon (700 ms, no delay) has finished and the title (delay 600) is still
        // moving, so the spacer shrinks while later items are still arriving.
        delay(800)
        spacerWeightState = true
    }
    // Against the content column's weight of 1, the spacer first takes 0.4/1.4, about 29% of the
    // height, then about 1%. The value stops at 0.01 instead of 0 because Compose's weight
    // modifier rejects values that are not positive.
    val weight by animateFloatAsState(
        targetValue = if (spacerWeightState) 0.01f else 0.4f,
        animationSpec = keyframes { durationMillis = 500 },
    )

    // Scaffold scrolling is turned off because the content column scrolls itself inside its
    // weighted slot.
    SDKScaffold(
        modifier = Modifier.fillMaxSize(),
        scrollableContent = false,
        content = {
            Row(
                modifier = Modifier
                    .animateContentSize()
                    .weight(weight),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The spacer sets only its width, and its height comes from the row's animated
                // weight.
                Spacer(modifier = Modifier.fillMaxWidth())
            }

            Column(
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.Start
            ) {
                VerticalSlideFadeAnimation(
                    visibleState = visibleState,
                    initialOffsetYRatio = 0f,
                    duration = 700
                ) {
                    ResultSuccessIcon()
                }

                VerticalSlideFadeAnimation(
                    visibleState = visibleState,
                    initialOffsetYRatio = 0.3f,
                    duration = 400,
                    delay = 600
                ) {
                    ResultSuccessTitle(
                        actionType = actionType
                    )
                }

                // For Verify, the overview appears only when the payment options provide a logo
                // image, and every other action type always shows it.
                val isShowLogo = when (actionType) {
                    SDKActionType.Verify -> {
                        LocalPaymentOptions.current.logoImage != null
                    }

                    else -> {
                        true
                    }
                }

                if (isShowLogo) {
                    // Later items are staggered 100 ms apart from 1000 ms. With 500 ms durations,
                    // the footer finishes at 1800 ms.
                    VerticalSlideFadeAnimation(
                        visibleState = visibleState,
                        initialOffsetYRatio = 0.3f,
                        duration = 500,
                        delay = 1000
                    ) {
                        ResultSuccessOverview(
                            actionType = actionType
                        )
                    }
                }

                VerticalSlideFadeAnimation(
                    visibleState = visibleState,
                    initialOffsetYRatio = 0.3f,
                    duration = 500,
                    delay = 1100
                ) {
                    ResultSuccessDetails(
                        onError = onError
                    )
                }

                VerticalSlideFadeAnimation(
                    visibleState = visibleState,
                    initialOffsetYRatio = 0.3f,
                    duration = 500,
                    delay = 1200
                ) {
                    // The done button gets the payment that was checked above, so onClose receives
                    // a non-null payment from this path.
                    ResultSuccessDoneButton(
                        onClose = onClose,
                        payment = payment
                    )
                }

                VerticalSlideFadeAnimation(
                    visibleState = visibleState,
                    initialOffsetYRatio = 0.3f,
                    duration = 500,
                    delay = 1300
                ) {
                    ResultSuccessFooter()
                }
            }
        },
        onCancel = { onCancel() }
    )
}
