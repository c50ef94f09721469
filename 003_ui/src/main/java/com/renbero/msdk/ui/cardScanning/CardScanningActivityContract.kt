/*
 * Starts the card.io scanner with a fixed set of options and turns whatever it returns into a
 * result holding the card number, holder name and expiry. The caller's config only supplies the
 * guide colour. When parsing, the scan-result extra is read if it is present. If it is missing,
 * every field of the result is null.
 */
package com.renbero.msdk.ui.cardScanning

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.renbero.msdk.ui.utils.extensions.core.fourDigitYearToTwoDigitYear
import com.renbero.msdk.ui.utils.extensions.core.oneDigitMonthToTwoDigitMonth
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard

internal class CardScanningActivityContract :
    ActivityResultContract<CardScanningActivityContract.Config, CardScanningActivityContract.Result>() {

    override fun createIntent(context: Context, input: Config): Intent {
        return Intent(context, CardIOActivity::class.java).apply {
            putExtra(CardIOActivity.EXTRA_NO_CAMERA, false)
            putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, false)
            putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true)
            putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false)
            putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true)
            putExtra(CardIOActivity.EXTRA_USE_PAYPAL_ACTIONBAR_ICON, false)
            putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, false)
            // Confirmation and manual-entry screens are suppressed, so only a camera scan can
            // produce data.
            putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true)
            putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true)
            // The scanner's guide frame takes the caller-supplied brand colour.
            putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, input.brandColor)
        }
    }

    /**
     * resultCode is ignored; only the presence of the scan-result extra decides whether any field
     * is filled.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Result {

        return with(
            if (intent?.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT) == true) {
                intent.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)
            } else {
                null
            }
        ) {
            // A missing card reaches the converters as null via the safe calls.
            val year = this?.expiryYear.fourDigitYearToTwoDigitYear()
            val month = this?.expiryMonth.oneDigitMonthToTwoDigitMonth()
            // Expiry is formatted as month/year only when both converted parts are non-null;
            // otherwise it stays null while number and name are still passed through.
            val isExpiryValid = month != null && year != null

            Result(
                this?.cardNumber,
                this?.cardholderName,
                if (isExpiryValid) "${month}/$year" else null
            )
        }
    }

    class Config(val brandColor: Int)

    data class Result(
        val pan: String? = null,
        val cardHolderName: String? = null,
        val expiry: String? = null,
    )
}
