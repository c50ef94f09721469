/*
 * Holds the host's settings for one run of the payment flow and the DSL that builds them.
 * paymentOptions wraps the required PaymentInfo in a builder, applies the host's block to its
 * mutable defaults and calls build, which copies each property into the immutable
 * SDKPaymentOptions.
 */
package com.renbero.msdk.ui

import android.graphics.Bitmap
import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.RecipientInfo
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePayEnvironment
import com.renbero.msdk.ui.base.PaymentOptionsDsl

/**
 * Everything the host sets for one run of the payment flow. Build it with [paymentOptions].
 */
class SDKPaymentOptions(
    val paymentInfo: PaymentInfo,
    val actionType: SDKActionType,
    val recurrentInfo: RecurrentInfo?,
    val recipientInfo: RecipientInfo?,
    val additionalFields: List<SDKAdditionalField>,
    val screenDisplayModes: List<SDKScreenDisplayMode>,
    val hideScanningCards: Boolean,
    val merchantId: String,
    val merchantName: String,
    val merchantEnvironment: GooglePayEnvironment,
    val logoImage: Bitmap?,
    /** Hex colour such as "#FF0000"; null keeps the theme colour. */
    val primaryBrandColor: String?,
)

/**
 * Only paymentInfo is required. Every other property starts at a default that the block may
 * overwrite, and build reads them when it is called, so the last assignment in the block wins.
 */
@PaymentOptionsDsl
class SDKPaymentOptionsBuilder(private val paymentInfo: PaymentInfo) {
    var actionType: SDKActionType = SDKActionType.Sale
    var recurrentInfo: RecurrentInfo? = null
    var recipientInfo: RecipientInfo? = null
    var additionalFields: List<SDKAdditionalField> = emptyList()
    var screenDisplayModes: List<SDKScreenDisplayMode> = emptyList()
    var hideScanningCards: Boolean = false
    var merchantId: String = ""
    var merchantName: String = ""
    /**
     * Google Pay uses the test environment unless the host sets another.
     */
    var merchantEnvironment: GooglePayEnvironment = GooglePayEnvironment.TEST
    var logoImage: Bitmap? = null
    var primaryBrandColor: String? = null

    /**
     * The arguments are positional, so their order must follow the SDKPaymentOptions constructor.
     * Swapping same-typed neighbours such as merchantId and merchantName would still compile.
     */
    fun build() = SDKPaymentOptions(
        paymentInfo, actionType, recurrentInfo, recipientInfo, additionalFields, screenDisplayModes,
        hideScanningCards, merchantId, merchantName, merchantEnvironment, logoImage, primaryBrandColor
    )
}

/**
 * paymentOptions(PaymentInfo.create(...)) { actionType = SDKActionType.Auth; hideScanningCards = true }
 */
fun paymentOptions(
    paymentInfo: PaymentInfo,
    block: SDKPaymentOptionsBuilder.() -> Unit = {}
): SDKPaymentOptions = SDKPaymentOptionsBuilder(paymentInfo).apply(block).build()
