/*
 * Renders the loading screen's cancel link as centered, underlined, medium-grey s14Normal text
 * that calls onCancel when tapped. Because it extends AnimatedVisibilityScope, it can only be
 * called inside such a scope. When isPreview is true, a fixed English label replaces the text
 * looked up from the title_cancel_payment key.
 */
package com.renbero.msdk.ui.presentation.main.screens.loading

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration

import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride

@Composable
internal fun AnimatedVisibilityScope.LoadingCancelButton(
    isPreview: Boolean,
    onCancel: () -> Unit,
): Unit {
    val modifier = Modifier.testTag("CANCEL_PAYMENT_BUTTON")
    val style =
        SDKTheme.typography.s14Normal.copy(
            color = SDKTheme.colors.mediumGrey,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center,
        )
    val label =
        (if (isPreview) "Cancel Payment" else "title_cancel_payment".getStringOverride())
    // ClickableText passes the tapped character offset, but this lambda ignores it, so a tap
    // anywhere on the label calls onCancel.
    ClickableText(
        text = AnnotatedString(label),
        modifier = modifier,
        style = style,
    ) { onCancel() }
}
