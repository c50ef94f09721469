package com.renbero.msdk.ui.utils

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows raw input through a mask in which '#' is one input character and every other character
 * is shown as is: "##-##-####" shows "01022030" as "01-02-2030". Input beyond the mask's slots is
 * not shown.
 */
class MaskVisualTransformation(private val mask: String) : VisualTransformation {
    private val slots = mask.count { it == '#' }

    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text.take(slots)
        val out = StringBuilder()
        var rawIndex = 0
        for (char in mask) {
            if (rawIndex >= raw.length) break
            if (char == '#') out.append(raw[rawIndex++]) else out.append(char)
        }
        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                if (offset == 0) return 0
                var seen = 0
                mask.forEachIndexed { index, char ->
                    if (char == '#' && ++seen == offset) return minOf(index + 1, out.length)
                }
                return out.length
            }

            override fun transformedToOriginal(offset: Int): Int =
                mask.take(offset).count { it == '#' }.coerceAtMost(raw.length)
        }
        return TransformedText(AnnotatedString(out.toString()), offsetMapping)
    }
}
