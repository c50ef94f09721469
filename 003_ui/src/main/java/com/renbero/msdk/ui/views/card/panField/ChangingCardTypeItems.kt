/*
 * Cycles through card-network logos in one slot, fading each out and the next in, or shows a
 * single still logo when fewer than two logos resolve to a positive drawable id. The flag
 * isRunning sets the target of a float animation, and the animation's finish listener flips that
 * flag, so the fade keeps reversing itself. Each completed fade-out moves the index forward, and
 * the composition wraps the index back to zero. The caller is told the index after every half of
 * the cycle.
 */
package com.renbero.msdk.ui.views.card.panField

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.renbero.msdk.core.domain.entities.init.PaymentMethodType
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.paymentMethodLogoId

@Composable
fun ChangingCardTypeItems(
    cardTypes: List<String>,
    startIndex: Int = 0,
    onCurrentIndexChanged: ((Int) -> Unit)? = null
) {
    val context = LocalContext.current
    val isDarkTheme = SDKTheme.colors.isDarkTheme

    // Both values survive recomposition; startIndex only sets the first index and later changes to
    // it are ignored.
    var currentIndex by remember { mutableStateOf(startIndex) }
    var isRunning by remember { mutableStateOf(true) }

    // Drawable for the main/static card type
    val drawableIdStaticCardType = remember {
        // This is worked out once from the first card type and not recomputed if cardTypes
        // changes; an empty list passes an empty string, and the logo is drawn only if the id is
        // positive.
        context.paymentMethodLogoId(
            PaymentMethodType.CARD,
            if (cardTypes.isNotEmpty()) cardTypes[0] else "",
            isDarkTheme
        )
    }

    // Create a list of drawables for the changing card types
    val drawableIdsList = cardTypes.map { cardType ->
        context.paymentMethodLogoId(PaymentMethodType.CARD, cardType, isDarkTheme)
    }.filter { it > 0 } // Ensure valid drawables

    // Animation for cycling between card types
    val alpha by animateFloatAsState(
        targetValue = if (isRunning) 0f else 1f,
        animationSpec = tween(durationMillis = 1500),
        finishedListener = {
            isRunning = !isRunning
            if (it == 1f) {
                // Reaching 1f means the logo is fully faded out, so the next logo is swapped in
                // while it is invisible; reaching 0f only flips the flag so the next fade-out
                // starts.
                currentIndex++
            }
            if (onCurrentIndexChanged != null) {
                // This is called twice per logo: once after the fade-out with the new index, and
                // once after the fade-in with the same index.
                onCurrentIndexChanged(currentIndex)
            }
        }
    )

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        if (drawableIdsList.size > 1) {
            // Ensure currentIndex is within bounds
            if (currentIndex >= drawableIdsList.size) {
                // For example, with three logos, index 2 becomes 3 after a fade-out and is reset
                // to 0 here on the next composition.
                currentIndex = 0
            }

            val drawableIdCurrentCardType = drawableIdsList[currentIndex]
            // Start animation
            LaunchedEffect(Unit) {
                // The flag starts true, which puts alpha at 0; flipping it to false sets the
                // target to 1f and starts the first 1500 ms fade-out. The Unit key runs this only
                // once, and with fewer than two logos it never runs, so alpha stays 0.
                isRunning = !isRunning // Toggle to trigger the animation
            }
            // Visibility is 1 - alpha, so an animated 0 means the logo is fully shown.
            val imageModifier = Modifier
                .padding(5.dp)
                .size(25.dp)
                .alpha(1f - alpha)

            Image(
                painter = painterResource(
                    if (drawableIdCurrentCardType > 0) drawableIdCurrentCardType else SDKTheme.images.defaultCardLogo
                ),
                contentDescription = null,
                modifier = imageModifier,
                contentScale = ContentScale.Fit
            )
        } else if (drawableIdStaticCardType > 0) {
            // Display only the main/static card type if no changing types exist
            Image(
                painter = painterResource(drawableIdStaticCardType),
                contentDescription = null,
                modifier = Modifier
                    .padding(5.dp)
                    .size(25.dp),
                contentScale = ContentScale.Fit
            )
        }
        // The spacer is added in every case, even when no logo is drawn.
        Spacer(Modifier.size(10.dp))
    }
}
