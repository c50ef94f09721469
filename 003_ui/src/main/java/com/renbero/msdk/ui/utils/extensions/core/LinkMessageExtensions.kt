package com.renbero.msdk.ui.utils.extensions.core

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import com.renbero.msdk.core.domain.entities.init.translation.LinkMessage

/**
 * The message with each link's text underlined and tagged with a "URL" annotation holding the
 * link's address. A link whose text is not in the message is left out.
 */
fun LinkMessage.annotatedString(): AnnotatedString = buildAnnotatedString {
    val text = message.orEmpty()
    append(text)
    links.orEmpty().forEach { link ->
        val linkText = link.message
        if (linkText.isNullOrEmpty()) return@forEach
        val start = text.indexOf(linkText)
        if (start < 0) return@forEach
        val end = start + linkText.length
        addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
        addStringAnnotation("URL", link.url.orEmpty(), start, end)
    }
}
