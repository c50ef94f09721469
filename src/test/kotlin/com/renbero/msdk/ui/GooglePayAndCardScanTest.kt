package com.renbero.msdk.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.wallet.button.PayButton
import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.ui.googlePay.GooglePayActivity
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Google Pay through the wallet stand-in to a gateway sale, and a card.io scan result filling the card fields. */
@RunWith(RobolectricTestRunner::class)
// card.io's classes carry no stack map frames, which the JVM verifier wants; instrumenting them adds the frames.
@Config(instrumentedPackages = ["io.card"])
class GooglePayAndCardScanTest {

    private fun launch(vararg modes: SDKScreenDisplayMode) = UiDriver.launch(
        paymentOptions(PaymentInfo(1, "ui-gpay-" + System.nanoTime(), 1031, "USD", customerId = "customer-1")) {
            merchantId = "merchant-1"
            merchantName = "Shop"
            screenDisplayModes = modes.toList()
        }
    )

    private fun View.find(type: Class<*>): View? = if (type.isInstance(this)) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    @Test
    fun googlePayTokenIsPaidAtTheGateway() {
        val ui = launch(SDKScreenDisplayMode.HIDE_SUCCESS_FINAL_SCREEN)
        assertTrue(ui.waitWhileLoading())
        ui.activity.window.decorView.find(PayButton::class.java)!!.performClick()
        ui.idle()
        // The payment sheet runs as Android would run it: started for a result, its answer delivered back.
        val started = shadowOf(ui.activity).nextStartedActivityForResult
        val sheet = Robolectric.buildActivity(GooglePayActivity::class.java, started.intent).setup()
        ui.idle()
        shadowOf(ui.activity).receiveResult(started.intent, shadowOf(sheet.get()).resultCode, shadowOf(sheet.get()).resultIntent)
        assertTrue(ui.texts().toString(), ui.waitForFinish())
        assertEquals(PaymentActivity.RESULT_SUCCESS, ui.resultCode)
        val payment = ui.resultIntent!!.getStringExtra(PaymentActivity.EXTRA_PAYMENT).orEmpty()
        assertTrue(payment, payment.contains("google pay", ignoreCase = true))
        ui.close()
    }

    @Test
    fun scannedCardFillsTheCardFields() {
        val ui = launch()
        assertTrue(ui.waitWhileLoading())
        ui.click("Card payments")
        ui.click("CARD_SCANNING_BUTTON")
        // The camera permission is asked first; the customer allows it.
        val permissions = shadowOf(ui.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), permissions.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ui.activity.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        ui.idle()
        val scan = shadowOf(ui.activity).nextStartedActivityForResult
        assertEquals(CardIOActivity::class.java.name, scan.intent.component?.className)
        val card = CreditCard("5555555555554444", 3, 2031, null, null, "JANE ROE")
        shadowOf(ui.activity).receiveResult(scan.intent, CardIOActivity.RESULT_CARD_INFO, Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, card))
        ui.idle()
        val texts = ui.texts()
        for (value in listOf(": 5555 5555 5555 4444]", ": 03/31]", ": JANE ROE]")) {
            assertTrue("$value in $texts", texts.any { it.endsWith(value) })
        }
        // A second tap scans again (the permission is held now).
        ui.click("CARD_SCANNING_BUTTON")
        assertEquals(CardIOActivity::class.java.name, shadowOf(ui.activity).nextStartedActivityForResult?.intent?.component?.className)
        ui.close()
    }
}
