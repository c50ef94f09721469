/*
 * Runs card payments through PaymentActivity with UiDriver. launch builds options with a unique
 * payment id, waits for the loading spinner to clear, and keeps the driver in ui so close() can
 * end the activity after each test. Tests fill the new-card form by its test tags, click, wait for
 * a result text and save a PNG. Where the flow ends, they check the result code and intent the
 * host receives. Saved-card tests rely on the customer id to get cards from the gateway.
 */
package com.renbero.msdk.ui

import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The card jobs through PaymentActivity against the stand-in gateway: a new card (sale, decline and try again,
 * verify, tokenize, field checks) and the saved cards of a customer (pay, delete).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class CardPaymentTest {

    private var ui: UiDriver? = null

    /**
     * System.nanoTime in the payment id makes every launch a new payment id at the gateway.
     */
    private fun launch(action: SDKActionType = SDKActionType.Sale, customerId: String? = null, recurrent: RecurrentInfo? = null) = UiDriver.launch(
        paymentOptions(PaymentInfo(1, "ui-card-" + System.nanoTime(), 1031, "USD", customerId = customerId)) {
            actionType = action
            recurrentInfo = recurrent
        }
    ).also { ui = it; assertTrue(it.waitWhileLoading()) }

    @After
    fun close() {
        ui?.close()
    }

    // The new card method opens by default when it comes first; a tap on its title would close it again.
    private fun UiDriver.fillNewCard(pan: String, expiry: String = "12/30") {
        if (!has("NEW_CARD_PAN_TEXT_FIELD")) click("Card payments")
        type("NEW_CARD_PAN_TEXT_FIELD", pan)
        type("NEW_CARD_EXPIRY_TEXT_FIELD", expiry)
        type("NEW_CARD_CVV_TEXT_FIELD", "123")
        type("NEW_CARD_CARDHOLDER_TEXT_FIELD", "JOHN DOE")
    }

    /**
     * click throws with exactly the message "\"X\" is disabled" for a disabled target; a missing
     * button gives false, and an enabled one is really clicked.
     */
    private fun UiDriver.isDisabled(button: String) =
        runCatching { click(button) }.exceptionOrNull()?.message == "\"$button\" is disabled"

    @Test
    fun newCardSaleShowsSuccessAndReturnsThePayment() {
        val ui = launch()
        ui.fillNewCard("4111111111111111")
        ui.savePng(UiDriver.screenshot("card-sale-form"))
        ui.click("NEW_CARD_PAY_BUTTON")
        assertTrue(ui.texts().toString(), ui.waitFor("Payment successful"))
        // Gives the result screen time to settle before the screenshot.
        ui.idle(2500)
        ui.savePng(UiDriver.screenshot("card-sale-success"))
        ui.click("Close")
        assertTrue(ui.waitForFinish())
        assertEquals(PaymentActivity.RESULT_SUCCESS, ui.resultCode)
        // The payment comes back as a string extra, with the PAN masked to its first six and last
        // four digits.
        assertTrue(ui.resultIntent!!.getStringExtra(PaymentActivity.EXTRA_PAYMENT)!!.contains("411111******1111"))
    }

    @Test
    fun recurringSaleIsRegisteredAndShowsItsSchedule() {
        // Monthly (period M, interval 1) with amount 2500, which the result screen must show as
        // 25.00 USD.
        val ui = launch(
            recurrent = RecurrentInfo(
                isRecurring = true, type = "R", period = "M", interval = 1, startDate = "01-02-2027", amount = 2500,
                expiryDay = "01", expiryMonth = "01", expiryYear = "2030",
            )
        )
        ui.fillNewCard("4111111111111111")
        ui.click("NEW_CARD_PAY_BUTTON")
        assertTrue(ui.texts().toString(), ui.waitFor("Payment successful"))
        ui.idle(2500)
        ui.savePng(UiDriver.screenshot("card-recurring-success"))
        assertTrue(ui.texts().toString(), ui.has("Start date") && ui.has("25.00 USD") && ui.has("Every month"))
        // The absence of the set-up failure text shows that the recurring schedule was registered.
        assertFalse(ui.texts().toString(), ui.has("could not be set up"))
    }

    @Test
    fun declinedCardReturnsTheDecline() {
        val ui = launch()
        // A PAN that the gateway declines outright, which ends with RESULT_DECLINE.
        ui.fillNewCard("4000000000000002")
        ui.click("NEW_CARD_PAY_BUTTON")
        assertTrue(ui.texts().toString(), ui.waitFor("Payment declined"))
        ui.idle(2500)
        ui.savePng(UiDriver.screenshot("card-decline"))
        ui.click("Close")
        assertTrue(ui.waitForFinish())
        assertEquals(PaymentActivity.RESULT_DECLINE, ui.resultCode)
    }

    @Test
    fun tryAgainLeadsBackToTheFormAndThePaymentGoesThrough() {
        val ui = launch()
        // This PAN gets a decline that offers "Try again"; the form is then refilled with a card
        // that succeeds.
        ui.fillNewCard("4000000000006009")
        ui.click("NEW_CARD_PAY_BUTTON")
        assertTrue(ui.texts().toString(), ui.waitFor("Try again"))
        ui.idle(2500)
        ui.savePng(UiDriver.screenshot("card-try-again"))
        ui.click("Try again")
        // Lets the form come back before it is filled again.
        ui.idle(1000)
        ui.fillNewCard("4111111111111111")
        ui.savePng(UiDriver.screenshot("card-try-again-form"))
        ui.click("NEW_CARD_PAY_BUTTON")
        assertTrue(ui.texts().toString(), ui.waitFor("Payment successful"))
    }

    @Test
    fun savedCardPaysWithItsCvv() {
        // customer-1 has saved cards at the gateway, among them 424242******4242, which is checked
        // at the end.
        val ui = launch(customerId = "customer-1")
        // The first saved card is open; only its CVV is asked.
        ui.type("CVV", "123")
        ui.savePng(UiDriver.screenshot("card-saved-form"))
        ui.click("SAVE_CARD_PAY_BUTTON")
        assertTrue(ui.texts().toString(), ui.waitFor("Payment successful"))
        assertTrue(ui.texts().toString(), ui.has("424242******4242"))
    }

    @Test
    fun deletedSavedCardLeavesTheList() {
        // A customer id used by no other test; it still gets the two saved cards asserted after
        // the deletion.
        val ui = launch(customerId = "customer-" + System.nanoTime())
        ui.click("DELETE_CARD_BUTTON")
        assertTrue(ui.texts().toString(), ui.waitFor("Delete this card?"))
        ui.savePng(UiDriver.screenshot("card-saved-delete"))
        ui.click("Delete")
        ui.idle(2000)
        // The deleted first card is gone and the second one remains.
        assertFalse(ui.texts().toString(), ui.has("424242******4242"))
        assertTrue(ui.texts().toString(), ui.has("400000******1000"))
    }

    @Test
    fun verifyShowsTheVerificationResult() {
        val ui = launch(SDKActionType.Verify, customerId = "customer-1")
        ui.fillNewCard("4111111111111111")
        // Verify offers no save-card option, even with a customer id.
        assertFalse(ui.texts().toString(), ui.has("Save card"))
        ui.click("NEW_CARD_AUTHORIZE_BUTTON")
        assertTrue(ui.texts().toString(), ui.waitFor("Verification successful"))
        ui.idle(2500)
        ui.savePng(UiDriver.screenshot("card-verify-success"))
    }

    @Test
    fun tokenizeSavesTheCard() {
        val ui = launch(SDKActionType.Tokenize, customerId = "customer-1")
        ui.fillNewCard("5555555555554444")
        // Tokenize shows neither the amount nor the saved cards.
        assertFalse(ui.texts().toString(), ui.has("10.31") || ui.has("424242******4242"))
        ui.click("NEW_CARD_SAVE_BUTTON")
        assertTrue(ui.texts().toString(), ui.waitFor("Card saved"))
        ui.idle(2500)
        ui.savePng(UiDriver.screenshot("card-tokenize-success"))
        ui.click("OK")
        assertTrue(ui.waitForFinish())
        assertEquals(PaymentActivity.RESULT_SUCCESS, ui.resultCode)
    }

    @Test
    fun backOnTheMethodListCancelsTheFlow() {
        val ui = launch()
        // Back on the first screen, before any payment, ends the activity with RESULT_CANCELLED.
        ui.back()
        assertTrue(ui.waitForFinish())
        assertEquals(PaymentActivity.RESULT_CANCELLED, ui.resultCode)
    }

    @Test
    fun badPanOrPastExpiryKeepsThePayButtonOff() {
        val ui = launch()
        ui.fillNewCard("4111111111111112")
        // The PAN fails the checksum, so the button stays disabled even though every other field
        // is valid.
        assertTrue(ui.texts().toString(), ui.isDisabled("NEW_CARD_PAY_BUTTON"))
        ui.type("NEW_CARD_PAN_TEXT_FIELD", "4111111111111111")
        // 01/20 is a past expiry; 12/30 at 344 lies ahead and enables the button.
        ui.type("NEW_CARD_EXPIRY_TEXT_FIELD", "01/20")
        ui.savePng(UiDriver.screenshot("card-past-expiry"))
        assertTrue(ui.texts().toString(), ui.isDisabled("NEW_CARD_PAY_BUTTON"))
        ui.type("NEW_CARD_EXPIRY_TEXT_FIELD", "12/30")
        assertFalse(ui.texts().toString(), ui.isDisabled("NEW_CARD_PAY_BUTTON"))
    }
}
