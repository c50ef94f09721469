/*
 * Shows the loading screen's centered subtitle in the s14Normal style, reading it from the
 * sub_title_loading_screen key unless isPreview is true. LoadingSubTitleSemantics supplies a
 * description with the dots removed and announces the subtitle as a polite live region.
 */
package com.renbero.msdk.ui.presentation.main.screens.loading

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign

import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride

@Composable
internal fun AnimatedVisibilityScope.LoadingSubTitleContent(
    isPreview: Boolean,
): Unit {
    // mergeDescendants = false keeps this node's semantics separate, so they are not merged with
    // those of its children.
    val modifier =
        Modifier.semantics(mergeDescendants = false, properties = LoadingSubTitleSemantics)
            .testTag("LOADING_SUB_TITLE_TEXT")
    val subTitle =
        (if (isPreview) "Checking your operation status..." else "sub_title_loading_screen".getStringOverride())
    val style = SDKTheme.typography.s14Normal
    Text(
        text = subTitle,
        modifier = modifier,
        style = style,
        textAlign = TextAlign.Center,
    )
}
