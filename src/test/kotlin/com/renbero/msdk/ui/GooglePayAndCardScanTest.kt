package com.renbero.msdk.ui

import com.renbero.msdk.core.domain.entities.PaymentInfo
import io.card.payment.CardIOActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

    @Test
    fun googlePayTokenIsPaidAtTheGateway() {
        val ui = launch(SDKScreenDisplayMode.HIDE_SUCCESS_FINAL_SCREEN)
        assertTrue(ui.waitWhileLoading())
        ui.click("Google Pay")
        // The payment sheet runs as Android would run it: started for a result, its answer delivered back.
        assertTrue(ui.runGooglePaySheet())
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
        // The camera permission is asked first and the customer allows it; then card.io answers.
        ui.scanCard("5555555555554444", "03/31", "JANE ROE")
        val texts = ui.texts()
        for (value in listOf(": 5555 5555 5555 4444]", ": 03/31]", ": JANE ROE]")) {
            assertTrue("$value in $texts", texts.any { it.endsWith(value) })
        }
        // The scanned number is checked against its own card type, which the card method accepts.
        assertFalse(texts.toString(), ui.has("cards are not accepted"))
        // A second tap scans again (the permission is held now).
        ui.click("CARD_SCANNING_BUTTON")
        assertEquals(CardIOActivity::class.java.name, shadowOf(ui.activity).nextStartedActivityForResult?.intent?.component?.className)
        ui.close()
    }
}
