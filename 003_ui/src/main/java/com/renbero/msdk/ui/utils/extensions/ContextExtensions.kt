package com.renbero.msdk.ui.utils.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.renbero.msdk.core.domain.entities.init.PaymentMethodType

/** Opens this app's page in the system settings, where a denied permission can be granted. */
fun Context.navigateToAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

/**
 * The drawable of a card brand ("ic_card_<code>") or of a payment method ("ic_method_<code>"),
 * preferring its "_dark" variant in the dark theme; 0 when the SDK has none.
 */
@DrawableRes
fun Context.paymentMethodLogoId(type: PaymentMethodType, code: String, isDarkTheme: Boolean): Int {
    if (code.isEmpty()) return 0
    val name = (if (type == PaymentMethodType.CARD) "ic_card_" else "ic_method_") + code.lowercase()
    val darkId = if (isDarkTheme) resources.getIdentifier("${name}_dark", "drawable", packageName) else 0
    return if (darkId != 0) darkId else resources.getIdentifier(name, "drawable", packageName)
}

/** The string resource called name, preferring a "<name>_<languageCode>" variant when there is one. */
@StringRes
fun Context.stringResourceIdFromStringName(name: String, languageCode: String?): Int {
    val localizedId = if (!languageCode.isNullOrEmpty()) {
        resources.getIdentifier("${name}_${languageCode.lowercase()}", "string", packageName)
    } else 0
    return if (localizedId != 0) localizedId else resources.getIdentifier(name, "string", packageName)
}
