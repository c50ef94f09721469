/*
 * Renders the screen shown when a payment or verification is declined. It reads the last state and
 * the payment from the main view model provided through composition locals. The Decline final
 * state decides whether a close button or a try-again button is offered, and whether the back
 * button is hidden. A top spacer row shrinks after a delay to lift the content upward, while each
 * content block slides and fades in on one shared transition state with staggered delays.
 */
package com.renbero.msdk.ui.presentation.main.screens.result.views.decline

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.EaseInOutExpo
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.ui.LocalMainViewModel
import com.renbero.msdk.ui.LocalPaymentMethodsViewModel
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.presentation.main.FinalPaymentState
import com.renbero.msdk.ui.presentation.main.tryAgain
import com.renbero.msdk.ui.presentation.main.screens.result.views.ResultContent
import com.renbero.msdk.ui.presentation.main.screens.result.views.animation.VerticalSlideFadeAnimation
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.views.button.SDKButton
import com.renbero.msdk.ui.views.common.ExpandablePaymentOverview
import com.renbero.msdk.ui.views.common.SDKScaffold

import kotlinx.coroutines.delay

/**
 * Must be composed where LocalMainViewModel, LocalPaymentMethodsViewModel and LocalPaymentOptions
 * are provided; onCancel is forwarded as the scaffold's close action.
 */
@Composable
internal fun ResultDeclineContent(
    actionType: SDKActionType,
    onClose: (Payment) -> Unit,
    onCancel: () -> Unit,
    onError: (ErrorResult, Boolean) -> Unit,
) {

    val mainViewModel = LocalMainViewModel.current
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current

    val state = mainViewModel.lastState
    // The screen cannot render without a payment, so composing it while the view model's payment
    // is null throws IllegalStateException.
    val payment = mainViewModel.payment ?: throw IllegalStateException("Not found payment in State")

    val finalPaymentState = state.finalPaymentState
    // Only a Decline state can enable try-again; any other final state, or a null one, gives
    // false, which shows the close button and keeps the back button visible.
    val isTryAgain = (finalPaymentState as? FinalPaymentState.Decline)?.isTryAgain ?: false

    // It is created at false and targeted to true at once, so every VerticalSlideFadeAnimation
    // sharing it plays its enter transition on first composition; remember stops it restarting on
    // recomposition.
    val expandedState = remember { MutableTransitionState(false).apply { targetState = true } }

    val animDuration = 1000
    val startDelayMillis = 800L
    // Weights of the top spacer row against the content column's weight of 1: 0.4 gives the spacer
    // 0.4 / 1.4, about 29% of the height, and 0.01 leaves it about 1%.
    val ratioStart = 0.4F
    val ratioEnd = 0.01F

    // Stays false until the delayed effect flips it once, which switches the animated target from
    // ratioStart to ratioEnd.
    var shouldStartAnimation by remember { mutableStateOf(false) }

    // Shrinks the top spacer after a short delay
    LaunchedEffect(Unit) {
        // The Unit key runs this once per entry into composition, so the spacer starts shrinking
        // 800 ms after the screen appears, while the first blocks are already fading in.
        delay(startDelayMillis)
        shouldStartAnimation = true
    }

    // The keyframes hold ratioStart at time 0 with EaseInOutExpo easing and reach ratioEnd at 1000
    // ms, so the weight eases from 0.4 to 0.01 over one second.
    val targetRatioAnim by animateFloatAsState(
        targetValue = if (shouldStartAnimation) ratioEnd else ratioStart,
        animationSpec = keyframes {
            durationMillis = animDuration
            ratioStart at 0 with EaseInOutExpo
            ratioEnd at animDuration
        }
    )

    SDKScaffold(
        modifier = Modifier
            .fillMaxSize(),
        displayBackButton = !isTryAgain,
        content = {
            Row(
                modifier = Modifier.animateContentSize().weight(targetRatioAnim),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The spacer only sets the width; the row's height comes entirely from the
                // animated weight.
                Spacer(modifier = Modifier.fillMaxWidth())
            }
            Column(
                modifier = Modifier
                    .weight(1F)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The blocks appear in order on the shared state: the icon over 700 ms, the title
                // from 600 ms, the overview from 1000 ms, the details from 1100 ms, the button
                // from 1200 ms and the terms from 1300 ms.
                VerticalSlideFadeAnimation(visibleState = expandedState, duration = 700, initialOffsetYRatio = 0F) {
                    ResultAnimContent()
                }
                VerticalSlideFadeAnimation(visibleState = expandedState, duration = 400, delay = 600, initialOffsetYRatio = 0.3F) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        Spacer(modifier = Modifier.size(12.dp))

                        // The title key depends on the action: Verify gets the verification error
                        // title, and every other action gets the payment error title.
                        val textError = if (actionType == SDKActionType.Verify) {
                            getStringOverride("title_result_error_verification")
                        } else {
                            getStringOverride("title_result_error_payment")
                        }

                        Text(
                            text = textError,
                            style = SDKTheme.typography.s20SemiBold,
                            textAlign = TextAlign.Center
                        )

                        // The decline message and the spacer above it are added only when the
                        // message is non-null and non-empty.
                        payment.paymentMassage?.let { message ->
                            if (message.isNotEmpty()) {
                                Spacer(modifier = Modifier.size(8.dp))
                                Text(
                                    text = message,
                                    style = SDKTheme.typography.s16Normal,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }

                // The payment overview is shown for every non-Verify action; a Verify action shows
                // it only when payment options carry a logo image.
                if (actionType != SDKActionType.Verify || LocalPaymentOptions.current.logoImage != null) {
                    VerticalSlideFadeAnimation(visibleState = expandedState, duration = 500, delay = 1000, initialOffsetYRatio = 0.3F) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Spacer(modifier = Modifier.size(24.dp))
                            ExpandablePaymentOverview(actionType, false)
                        }
                    }
                }

                VerticalSlideFadeAnimation(visibleState = expandedState, duration = 500, delay = 1100, initialOffsetYRatio = 0.3F) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(modifier = Modifier.size(24.dp))
                        ResultContent(onError = onError)
                    }
                }

                VerticalSlideFadeAnimation(visibleState = expandedState, duration = 500, delay = 1200, initialOffsetYRatio = 0.3F) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(modifier = Modifier.size(24.dp))
                        // Without try-again, close hands the payment back through onClose; with
                        // try-again, the flow restarts inside the SDK.
                        if (!isTryAgain) {
                            SDKButton(
                                modifier = Modifier.testTag("CLOSE_BUTTON"),
                                label = getStringOverride("button_close"),
                                isEnabled = true,
                                onClick = { onClose(payment) }
                            )
                        } else {
                            // The current payment method is reset first, and only then is tryAgain
                            // called with the main view model.
                            SDKButton(
                                modifier = Modifier.testTag("TRY_AGAIN_BUTTON"),
                                label = getStringOverride("button_try_again"),
                                isEnabled = true,
                                onClick = {
                                    paymentMethodsViewModel.resetCurrentMethod()
                                    tryAgain(mainViewModel)
                                }
                            )
                        }
                    }
                }

                VerticalSlideFadeAnimation(visibleState = expandedState, duration = 500, delay = 1300, initialOffsetYRatio = 0.3F) {
                    TermsAndConditions()
                }
            }
        },
        onCancel = { onCancel() }
    )
}
