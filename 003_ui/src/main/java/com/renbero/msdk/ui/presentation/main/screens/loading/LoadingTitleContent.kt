/*
 * Shows the loading screen's title as centered s24Bold text, built the same way as the subtitle
 * composable. When isPreview is false, the text comes from the title_loading_screen key through
 * getStringOverride. When it is true, a fixed English string is shown. LoadingTitleSemantics
 * supplies its semantics, and the LOADING_TITLE_TEXT tag lets UI tests find the node.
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
internal fun AnimatedVisibilityScope.LoadingTitleContent(
    isPreview: Boolean,
): Unit {
    val modifier =
        Modifier.semantics(mergeDescendants = false, properties = LoadingTitleSemantics)
            .testTag("LOADING_TITLE_TEXT")
    val title = (if (isPreview) "Just a moment" else "title_loading_screen".getStringOverride())
    val style = SDKTheme.typography.s24Bold
    Text(
        text = title,
        modifier = modifier,
        style = style,
        textAlign = TextAlign.Center,
    )
}
