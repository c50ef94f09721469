// Stand-in for the Google Pay button view of com.google.android.gms:play-services-wallet, which cannot be
// had here. Only the members the Compose pay button (com.google.pay.button) calls: a plain button that
// shows the button type's label in the chosen theme.
package com.google.android.gms.wallet.button

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.Button

class ButtonOptions private constructor(
    val buttonTheme: Int,
    val buttonType: Int,
    val cornerRadius: Int,
    val allowedPaymentMethods: String?,
) {
    class Builder internal constructor() {
        private var buttonTheme = THEME_DARK
        private var buttonType = TYPE_BUY
        private var cornerRadius = 0
        private var allowedPaymentMethods: String? = null

        fun setButtonTheme(buttonTheme: Int): Builder = apply { this.buttonTheme = buttonTheme }
        fun setButtonType(buttonType: Int): Builder = apply { this.buttonType = buttonType }
        fun setCornerRadius(cornerRadius: Int): Builder = apply { this.cornerRadius = cornerRadius }
        fun setAllowedPaymentMethods(allowedPaymentMethods: String): Builder =
            apply { this.allowedPaymentMethods = allowedPaymentMethods }

        fun build(): ButtonOptions = ButtonOptions(buttonTheme, buttonType, cornerRadius, allowedPaymentMethods)
    }

    companion object {
        const val THEME_DARK = 1
        const val TYPE_BUY = 1

        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class PayButton(context: Context) : Button(context) {
    /**
     * Draws a plain labelled button rather than the real view's branded artwork;
     * allowedPaymentMethods is ignored, and any theme other than THEME_DARK gets the light
     * colours.
     */
    fun initialize(options: ButtonOptions) {
        val dark = options.buttonTheme == ButtonOptions.THEME_DARK
        text = LABELS[options.buttonType] ?: "Google Pay"
        isAllCaps = false
        setTextColor(if (dark) Color.WHITE else Color.BLACK)
        background = GradientDrawable().apply {
            setColor(if (dark) Color.BLACK else Color.WHITE)
            setStroke(1, Color.GRAY)
            cornerRadius = options.cornerRadius.toFloat()
        }
    }

    private companion object {
        val LABELS = mapOf(
            1 to "Buy with Google Pay", 2 to "Book with Google Pay", 3 to "Checkout with Google Pay",
            4 to "Donate with Google Pay", 5 to "Order with Google Pay", 6 to "Pay with Google Pay",
            7 to "Subscribe with Google Pay", 8 to "Google Pay",
        )
    }
}
