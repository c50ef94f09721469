/*
 * Shows the text for an override key, and makes it tappable when the string resource manager on
 * PaymentActivity has a link message for that key. The link message becomes an annotated string,
 * and a tap opens the "URL" annotation at the tapped character through the composition's URI
 * handler.
 */
package com.renbero.msdk.ui.views.common

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.renbero.msdk.ui.PaymentActivity
import com.renbero.msdk.ui.R
import com.renbero.msdk.ui.utils.extensions.core.annotatedString
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride

@Composable
fun SDKTextWithLink(overrideKey: String, style: TextStyle, maxLines: Int = Int.MAX_VALUE, overflow: TextOverflow = TextOverflow.Clip) {
    val linkRoleContentDescription = stringResource(R.string.link_role_content_description)
    val linkedMessage = PaymentActivity.stringResourceManager.getLinkMessageByKey(overrideKey)
    if (linkedMessage == null) {
        // No link message for this key: show its plain text (server string, SDK string, or the key)
        Text(text = getStringOverride(overrideKey), style = style)
    } else {
        val linkedString = linkedMessage.annotatedString()
        val uriHandler = LocalUriHandler.current
        // Because softWrap is false, lines break only at hard breaks, and maxLines and overflow
        // decide how any extra text is cut.
        ClickableText(
            text = linkedString,
            modifier = Modifier.semantics {
                // Screen readers hear the link message's raw text followed by the localized link
                // role word.
                contentDescription = linkedMessage.message + " " + linkRoleContentDescription
            }.testTag("${overrideKey.uppercase()}_LINK"),
            softWrap = false,
            overflow = overflow,
            maxLines = maxLines,
            style = style,
            onClick = {
                linkedString.getStringAnnotations("URL", it, it).firstOrNull()?.let { annotation ->
                    if (annotation.item.isNotBlank() && annotation.item.isNotEmpty()) {
                        // Reached only when the tapped character has a "URL" annotation that is
                        // not blank, so taps anywhere else do nothing.
                        uriHandler.openUri(annotation.item)
                    }
                }
            },
        )
    }
}
