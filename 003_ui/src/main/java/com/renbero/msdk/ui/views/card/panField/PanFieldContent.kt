/*
 * Formats the card number field. panTransformation changes only what is shown, inserting spaces
 * between digit blocks and supplying an OffsetMapping so the cursor and selection keep pointing at
 * the right digit. panFieldTrailingContent chooses the image at the field's end from the detected
 * card.
 */
package com.renbero.msdk.ui.views.card.panField

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.unit.dp
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.PaymentMethodCard
import com.renbero.msdk.core.domain.entities.init.PaymentMethodType
import com.renbero.msdk.ui.SDKPaymentOptions
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.paymentMethodLogoId

/**
 * Shows the card number in blocks: 4-6-5 for American Express ("amex"), 4-4-4-4… otherwise.
 */
internal fun panTransformation(text: AnnotatedString, card: PaymentMethodCard?): TransformedText {
    // Five blocks of four give breaks after 4, 8, 12 and 16 digits; longer input gets no further
    // spaces.
    val blocks = if (card?.code == "amex") listOf(4, 6, 5) else List(5) { 4 }
    // Offsets of the original text after which a space is shown.
    val breaks = blocks.runningReduce { sum, size -> sum + size }.dropLast(1)
    val out = StringBuilder()
    // For amex the breaks are [4, 10], so "371449635398431" shows as "3714 496353 98431".
    text.text.forEachIndexed { index, char ->
        if (index in breaks) out.append(' ')
        out.append(char)
    }
    val offsetMapping = object : OffsetMapping {
        // Each break before offset adds one space: with breaks [4, 10], original 5 maps to 6, and
        // 4 maps to 4, just before the space.
        override fun originalToTransformed(offset: Int): Int = offset + breaks.count { it < offset }
        override fun transformedToOriginal(offset: Int): Int {
            var original = offset
            // The i-th space sits at transformed index brk + i, and each one left of offset is
            // taken away, so transformed 6 maps to 5, and 5, just after the space, maps to 4.
            breaks.forEachIndexed { i, brk -> if (offset > brk + i) original-- }
            return original.coerceIn(0, text.length)
        }
    }
    return TransformedText(AnnotatedString(out.toString()), offsetMapping)
}

/**
 * The logo of the card type found for the number; while nothing is typed, the logos of the
 * accepted card types take turns.
 */
@Composable
internal fun panFieldTrailingContent(
    initialValue: String,
    paymentOptions: SDKPaymentOptions,
    paymentMethod: PaymentMethod,
    cardInfo: PaymentMethodCard?,
) {
    val context = LocalContext.current
    val code = cardInfo?.code
    // While the field is empty, or no card type matched, the accepted types take turns.
    if (initialValue.isEmpty() || code == null) {
        ChangingCardTypeItems(cardTypes = paymentMethod.availableCardTypes)
    } else {
        val drawableId = context.paymentMethodLogoId(PaymentMethodType.CARD, code, SDKTheme.colors.isDarkTheme)
        // An id of 0 means no logo drawable exists, so the default card logo is used, since
        // painterResource needs a real id.
        Image(
            painter = painterResource(if (drawableId != 0) drawableId else SDKTheme.images.defaultCardLogo),
            contentDescription = code,
            modifier = Modifier.size(32.dp, 20.dp)
        )
    }
}
