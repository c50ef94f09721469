/*
 * Renders one payment method as a rounded card with a header row and a caller-supplied body. The
 * header shows the title and a logo, and the body slides in and out. The expansion state is not
 * held here: the caller passes isExpanded and gets header taps through onToggleExpanded, so the
 * caller owns the toggle. The logo is either a remote image loaded by Coil or a local drawable
 * looked up once per method. The fallback painter fills in where neither is available. A test tag
 * built from the method kind, theme, icon source and default-icon status is attached to whichever
 * image is drawn.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method.expandable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.renbero.msdk.ui.R
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.theme.interFamily
import com.renbero.msdk.ui.utils.extensions.paymentMethodLogoId

/**
 * isLocalResourceIcon defaults to true only when both logoUrl and paymentMethod.iconUrl are null
 * or empty. For example, an empty logoUrl with a set iconUrl gives false, so the remote branch
 * loads iconUrl.
 */
@Composable
fun ExpandablePaymentMethodItem(
    method: UIPaymentMethod,
    isExpanded: Boolean,
    onToggleExpanded: () -> Unit,
    isOnlyOneMethodOnScreen: Boolean = false,
    fallbackIcon: Painter? = null,
    iconColor: ColorFilter? = ColorFilter.tint(SDKTheme.colors.paymentIcon),
    isLocalResourceIcon: Boolean = method.logoUrl.isNullOrEmpty() && method.paymentMethod.iconUrl.isNullOrEmpty(),
    content: @Composable (ColumnScope.() -> Unit)
) {
    // True only when there is neither a title nor a fallback icon. In that case the header row is
    // skipped entirely and the body's top padding changes.
    val isEmpty = method.title.isEmpty() && fallbackIcon == null
    val isDarkTheme = SDKTheme.colors.isDarkTheme

    // These strings are resolved here because stringResource is composable and cannot be called
    // inside the non-composable semantics block below.
    val sectionRole = stringResource(R.string.section_role_content_description)
    val expanded = stringResource(R.string.expanded_state_content_description)
    val collapsed = stringResource(R.string.collapsed_state_content_description)


    val context = LocalContext.current

    // Recomputed only when the method instance changes. Saved cards are looked up by card type,
    // with an empty string when the type is null. All other methods use the payment method code.
    val drawableId = remember(method) {
        context.paymentMethodLogoId(
            method.paymentMethod.paymentMethodType,
            when (method) {
                is UIPaymentMethod.UISavedCardPayPaymentMethod -> method.savedAccount.cardType
                    ?: ""

                else -> method.paymentMethod.code
            },
            isDarkTheme
        )
    }

    // Test tag describing the method kind, theme, icon source and whether the default icon is used
    val imageTag = run {
        // The SBP QR method shares the "APS_" prefix. For example, a saved card in dark theme with
        // a local icon and drawableId 0 gives "SAVE_CARD_DARK_LOCAL_DEFAULT_ICON".
        val prefix = when (method) {
            is UIPaymentMethod.UICardPayPaymentMethod -> "NEW_CARD_"
            is UIPaymentMethod.UISavedCardPayPaymentMethod -> "SAVE_CARD_"
            is UIPaymentMethod.UIGooglePayPaymentMethod -> "GOOGLE_PAY_"
            is UIPaymentMethod.UIApsPaymentMethod -> "APS_"
            is UIPaymentMethod.UISbpQrPaymentMethod -> "APS_"
        }
        val theme = if (isDarkTheme) "DARK" else "LIGHT"
        val source = if (isLocalResourceIcon) "_LOCAL" else "_REMOTE"
        // A drawableId of 0 is treated as "no specific logo found" both here and when picking the
        // painter and tint below.
        val isDefaultIcon = if (drawableId == 0) "_DEFAULT" else ""

        "$prefix$theme$source${isDefaultIcon}_ICON"
    }

    // animateContentSize eases the card's height change over 400 ms while the body expands or
    // collapses.
    Box(
        modifier = Modifier
            .background(SDKTheme.colors.cardBackground, SDKTheme.shapes.radius20)
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 400,
                    easing = LinearOutSlowInEasing
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header is drawn only when there is a title or a fallback icon to show.
            if (!isEmpty) {
                // With only one method on screen, the header gets padding alone. It has no click
                // handler, section semantics or test tag, so it cannot be collapsed by tapping.
                Row(
                    modifier = if (!isOnlyOneMethodOnScreen) Modifier
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() },
                            onClick = onToggleExpanded
                        )
                        .padding(20.dp)
                        .semantics {
                            // Accessibility services announce the header as a section and read the
                            // expanded or collapsed state resolved above.
                            contentDescription = sectionRole
                            stateDescription = if (isExpanded) expanded else collapsed
                        }
                        .testTag(tag = "PAYMENT_METHOD_ITEM_SECTION")
                    else Modifier.padding(20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weighted inner row takes all remaining width, which pushes the logo to
                    // the end of the header.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = method.title,
                            modifier = Modifier.testTag("PAYMENT_METHOD_ITEM_TITLE_TEXT"),
                            fontFamily = interFamily,
                            textAlign = TextAlign.Center,
                            style = SDKTheme.typography.s15Medium
                        )
                    }

                    if (!isLocalResourceIcon) {
                        // Uses logoUrl when it is non-empty and iconUrl otherwise. Disk caching is
                        // enabled, and fallbackIcon serves as both the placeholder and the
                        // fallback.
                        val imageRequest = ImageRequest.Builder(context)
                            .data(if (!method.logoUrl.isNullOrEmpty()) method.logoUrl else method.paymentMethod.iconUrl)
                            .crossfade(true)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .build()
                        AsyncImage(
                            model = imageRequest,
                            contentDescription = null,
                            modifier = Modifier
                                .size(width = 50.dp, height = 20.dp)
                                .testTag(imageTag),
                            placeholder = fallbackIcon,
                            fallback = fallbackIcon,
                            contentScale = ContentScale.Inside,
                            alignment = Alignment.CenterStart
                        )
                    } else fallbackIcon?.let {
                        // This branch draws only when fallbackIcon is non-null. A positive
                        // drawableId uses the found drawable; otherwise the fallback painter is
                        // drawn. iconColor is applied only in the drawableId == 0 case, so found
                        // drawables keep their own colors.
                        val painter = if (drawableId > 0) painterResource(drawableId) else it
                        Image(
                            modifier = Modifier.testTag(imageTag),
                            painter = painter,
                            contentDescription = null,
                            contentScale = ContentScale.Fit,
                            colorFilter = if (drawableId == 0) iconColor else null
                        )
                    }
                }
            }

            // The body's top padding depends on the header. It is 10 dp when the header is
            // clickable, and 5 dp when only one method is on screen and there is no header. It is
            // 0 dp when only one method is on screen with a header, since that header's own 20 dp
            // padding already separates them.
            AnimatedVisibility(isExpanded) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 20.dp,
                            top = if (!isOnlyOneMethodOnScreen) 10.dp
                            else if (isEmpty) 5.dp else 0.dp,
                            end = 20.dp,
                            bottom = 20.dp
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    content = content
                )
            }
        }
    }
}

/**
 * Previews the expanded state with a saved-card mock. The icon is tinted with the theme's primary
 * color and a placeholder text serves as the body.
 */
@Preview
@Composable
fun ExpandablePaymentMethodItem_Preview() {
    SDKTheme {
        ExpandablePaymentMethodItem(
            method = getMocSavedCardPayPaymentMethod(isSelected = false),
            isExpanded = true,
            onToggleExpanded = {},
            iconColor = ColorFilter.tint(SDKTheme.colors.primary),
            content = {
                Text(modifier = Modifier.fillMaxWidth(), text = "Expanded")
            }
        )
    }
}
