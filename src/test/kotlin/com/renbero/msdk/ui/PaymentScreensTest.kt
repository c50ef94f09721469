/*
 * Follows a payment past the method list to each screen that can come next: customer fields,
 * clarification, 3-D Secure pages, APS and SBP web pages, and restored payments. payNewCard fills
 * and submits the card form, and the test then answers the screen that follows through UiDriver.
 * assertPaid waits for DONE_BUTTON, saves a PNG, taps it, checks RESULT_SUCCESS and closes the
 * activity.
 */
package com.renbero.msdk.ui

import android.webkit.SslErrorHandler
import com.renbero.msdk.core.domain.entities.PaymentInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The screens a payment passes through after the method list, each against the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class PaymentScreensTest {

    /**
     * The default payment id is new for each launch; the restore test passes its own prefixes.
     */
    private fun launch(projectId: Int = 1, paymentId: String = "ui-screens-" + System.nanoTime(), currency: String = "USD") =
        UiDriver.launch(paymentOptions(PaymentInfo(projectId, paymentId, 1031, currency)))
            .also { assertTrue(it.waitWhileLoading()) }

    private fun UiDriver.payNewCard(pan: String, button: String = "PAY_BUTTON") {
        if (!has("PAN_TEXT_FIELD")) click("Card payments") // the only card method opens by itself
        type("PAN_TEXT_FIELD", pan)
        // Digits only, with no slash: the field's own input handling must turn them into a date
        // the pay button accepts.
        type("EXPIRY_TEXT_FIELD", "1230")
        type("CVV_TEXT_FIELD", "123")
        type("CARDHOLDER_TEXT_FIELD", "JOHN DOE")
        click(button)
    }

    /**
     * Closes the driver itself, so callers must not use it afterwards.
     */
    private fun UiDriver.assertPaid(png: String) {
        assertTrue(texts().toString(), waitFor("DONE_BUTTON"))
        idle(1500) // the result screen's entry animation
        savePng(UiDriver.screenshot(png))
        click("DONE_BUTTON")
        assertTrue(waitForFinish())
        assertEquals(PaymentActivity.RESULT_SUCCESS, resultCode)
        close()
    }

    /** The customer confirms the 3-D Secure page: its form is posted and the WebView reports the navigation. */
    private fun threeDSecure(pan: String) {
        val ui = launch()
        ui.payNewCard(pan)
        // Fails the test when no 3-D Secure page shows up.
        ui.waitForWebView()
        ui.savePng(UiDriver.screenshot("ui-3ds-$pan"))
        ui.submitThreeDSecurePage()
        ui.assertPaid("ui-3ds-result-$pan")
    }

    @Test
    fun customerFieldsScreenSendsTheFieldsWithThePayment() {
        val ui = launch(projectId = 3) // four customer fields: asked on their own screen
        // With customer fields to ask, the card form's button is NEW_CARD_CONFIRMATION_BUTTON
        // instead of PAY_BUTTON.
        ui.payNewCard("4242424242424242", button = "NEW_CARD_CONFIRMATION_BUTTON")
        assertTrue(ui.texts().toString(), ui.waitFor("city"))
        // Only two of the four fields are filled before confirming.
        ui.type("first_name", "John")
        ui.type("email", "john@example.com")
        ui.savePng(UiDriver.screenshot("ui-customer-fields"))
        ui.click("CONFIRMATION_BUTTON")
        ui.assertPaid("ui-customer-fields-result") // the gateway declines a payment without the fields
    }

    @Test
    fun clarificationScreenSendsTheFields() {
        val ui = launch()
        // This PAN leads to the clarification screen instead of a result.
        ui.payNewCard("4000000000004004")
        assertTrue(ui.texts().toString(), ui.waitFor("FIRST_NAME_TEXT_FIELD"))
        ui.type("FIRST_NAME_TEXT_FIELD", "John")
        ui.type("EMAIL_TEXT_FIELD", "john@example.com")
        ui.savePng(UiDriver.screenshot("ui-clarification"))
        ui.click("CONFIRMATION_BUTTON")
        ui.assertPaid("ui-clarification-result")
    }

    /**
     * 3-D Secure 1 and the 3-D Secure 2 challenge at 538 share one helper and differ only by PAN.
     */
    @Test
    fun threeDSecure1PageLeadsToTheResult() = threeDSecure("4000000000001000")

    @Test
    fun threeDSecure2ChallengeLeadsToTheResult() = threeDSecure("4000000000003006")

    /**
     * No web view appears for this PAN, so the result screen is awaited straight away.
     */
    @Test
    fun threeDSecure2FrictionlessNeedsNoCustomer() {
        val ui = launch()
        ui.payNewCard("4000000000002008")
        ui.assertPaid("ui-3ds2-frictionless-result")
    }

    @Test
    fun apsPageIsPaidWhenThePageSaysSo() {
        val ui = launch()
        ui.click("Online banking")
        ui.click("PAY_BUTTON")
        val web = ui.waitForWebView()
        // The loaded URL doubles as the failure message.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("/aps/online_banking"))
        ui.savePng(UiDriver.screenshot("ui-aps"))
        ui.finishApsPage()
        ui.assertPaid("ui-aps-result")
    }

    @Test
    fun apsPageWithAnUntrustedCertificateIsNeverLoaded() {
        val ui = launch()
        ui.click("Online banking")
        ui.click("PAY_BUTTON")
        val web = ui.waitForWebView()
        // Stays empty if neither handler method is called, which fails the assertion below.
        var answer = ""
        val handler = object : SslErrorHandler() {
            override fun proceed() { answer = "proceed" }
            override fun cancel() { answer = "cancel" }
        }
        // Calls the client's SSL error callback directly, with no SslError object, as a failed
        // certificate check would.
        shadowOf(web).webViewClient.onReceivedSslError(web, handler, null)
        ui.idle()
        // Whichever button the customer taps on the warning, the load is cancelled.
        ui.click("Proceed")
        assertEquals("cancel", answer)
        ui.close()
    }

    @Test
    fun sbpQrLinkOpensThePageAndThePaymentEnds() {
        val ui = launch(currency = "RUB") // the gateway offers SBP for roubles
        ui.click("SBP")
        ui.click("PAY_BUTTON")
        // The SBP screen shows the /aps/sbp link, which is tapped next.
        assertTrue(ui.texts().toString(), ui.waitFor("/aps/sbp"))
        ui.savePng(UiDriver.screenshot("ui-sbp-qr"))
        ui.click("SBP_QR_LINK_TEXT")
        val web = ui.waitForWebView()
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("/aps/sbp"))
        ui.assertPaid("ui-sbp-result")
    }

    @Test
    fun restoredPaymentsResumeWhereTheyStood() {
        // Ids starting with "restore-" make init return a payment to resume: the first goes
        // straight to the result, and the "restore-aps-" one reopens the APS page.
        launch(paymentId = "restore-" + System.nanoTime()).assertPaid("ui-restore-result")
        val aps = launch(paymentId = "restore-aps-" + System.nanoTime())
        assertTrue(shadowOf(aps.waitForWebView()).lastLoadedUrl.contains("/aps/online_banking"))
        aps.assertPaid("ui-restore-aps-result")
    }
}
