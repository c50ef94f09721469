package com.renbero.msdk.ui.theme

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import com.renbero.msdk.ui.R

/** Drawable ids of the built-in icons used when a payment method brings no logo of its own. */
@Immutable
class SDKImages(
    @DrawableRes val apsDefaultLogoResId: Int = R.drawable.ic_aps_default_logo,
    @DrawableRes val cardScanningLogo: Int = R.drawable.ic_card_scanning,
    @DrawableRes val defaultCardLogo: Int = R.drawable.ic_default_card,
    @DrawableRes val googlePayMethodResId: Int = R.drawable.ic_google_pay_method,
)
