/*
 * Lays out the SDK's screens in Compose. SDKScaffold stacks a tappable dimmed strip above a
 * rounded sheet, which holds a header row and a content column. SDKScaffoldWebView is a flat,
 * full-screen variant with a back-button header. Both take the caller's content as a ColumnScope
 * lambda and put it in a column weighted to 1f, so the content gets whatever height the header
 * leaves. Each dismiss action goes to the one callback the function receives. The only state is
 * the scroll state, remembered when scrolling is enabled.
 */
package com.renbero.msdk.ui.views.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride

/**
 * The sheet every SDK screen sits in: a dimmed strip above it closes the flow when tapped, the
 * header holds the optional back button, the title and the close button, and the content fills
 * the rest.
 */
@Composable
internal fun SDKScaffold(
    modifier: Modifier = Modifier,
    title: String? = null,
    displayBackButton: Boolean = false,
    showCloseButton: Boolean = true,
    onCancel: () -> Unit,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    scrollableContent: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // This column paints 40% black over the whole screen, and the sheet below draws its own
    // background over most of it. Only the 40dp strip at the top shows the dimming.
    Column(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f))) {
        // Tapping the dimmed space above the sheet cancels, as the close button does; it is no
        // element for screen readers, which use the close button.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .semantics(properties = SDKScaffoldInvisibleToUser)
                .clickable { onCancel() }
                .testTag("FREE_SPACE_CLOSE_PAYMENT_BUTTON")
        )
        // The caller's modifier is applied to the sheet, not to the outer dimmed column, so any
        // size or padding passed in affects only the sheet. The test tag reports the theme mode as
        // DARK or LIGHT, read from SDKTheme.colors.isDarkTheme.
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(SDKTheme.colors.background, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .padding(horizontal = 20.dp)
                .testTag(if (SDKTheme.colors.isDarkTheme) "DARK" else "LIGHT")
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back button calls onCancel, the same callback as the close button and the
                // strip, so going back here and closing cannot be told apart by the caller.
                if (displayBackButton) {
                    IconButton(onClick = onCancel, modifier = Modifier.testTag("SCREEN_BACK_BUTTON")) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = getStringOverride("button_cancel"),
                            tint = SDKTheme.colors.textPrimary
                        )
                    }
                }
                // weight(1f) gives the title all the width left between the buttons. A null title
                // shows as empty text, and the row still keeps its height from the buttons. The
                // heading semantics let screen readers jump to it.
                Text(
                    text = title.orEmpty(),
                    modifier = Modifier
                        .weight(1f)
                        .semantics { heading() }
                        .testTag("SCREEN_TITLE_TEXT"),
                    style = SDKTheme.typography.s20SemiBold,
                    color = SDKTheme.colors.textPrimary
                )
                if (showCloseButton) {
                    IconButton(onClick = onCancel, modifier = Modifier.testTag("SCREEN_CLOSE_BUTTON")) {
                        Icon(
                            Icons.Filled.Close,
                            contentDescription = getStringOverride("button_close"),
                            tint = SDKTheme.colors.textPrimary
                        )
                    }
                } else {
                    // With the close button hidden, this spacer takes the place of the IconButton,
                    // so the title's width and the row's height stay as if the button were shown.
                    Spacer(modifier = Modifier.size(48.dp))
                }
            }
            // The weighted column fills the sheet below the header. verticalScroll is added only
            // when scrollableContent is true. The content is then measured with unbounded height,
            // so an arrangement such as Center or Bottom has no spare space to share out.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .then(if (scrollableContent) Modifier.verticalScroll(rememberScrollState()) else Modifier),
                verticalArrangement = verticalArrangement,
                content = content
            )
        }
    }
}

/**
 * The same sheet for pages shown in a web view: the back button leaves the flow and the page
 * takes all the room below the header.
 */
@Composable
internal fun SDKScaffoldWebView(
    title: String? = null,
    onBackClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // This variant has no dimmed strip and no rounded top: the background covers the whole screen.
    Column(modifier = Modifier.fillMaxSize().background(SDKTheme.colors.background)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBackClick, modifier = Modifier.testTag("SCREEN_BACK_BUTTON")) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = getStringOverride("button_cancel"),
                    tint = SDKTheme.colors.textPrimary
                )
            }
            Text(
                text = title.orEmpty(),
                modifier = Modifier.weight(1f).testTag("SCREEN_TITLE_TEXT"),
                style = SDKTheme.typography.s16Normal,
                color = SDKTheme.colors.textPrimary
            )
            // Balances the back button so the title stays centred between equal margins.
            Spacer(modifier = Modifier.size(48.dp).semantics(properties = SDKScaffoldWebViewInvisibleToUser))
        }
        // weight(1f) gives the Box all the height below the header, and the inner column fills it,
        // so the page's content is measured within bounded constraints.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            Column(modifier = Modifier.fillMaxSize(), content = content)
        }
    }
}
