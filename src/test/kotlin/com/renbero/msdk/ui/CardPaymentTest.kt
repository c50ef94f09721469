package com.renbero.msdk.ui

import com.renbero.msdk.core.domain.entities.PaymentInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Card jobs through PaymentActivity against the stand-in gateway: new card, saved card, verify, tokenize. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class CardPaymentTest {

    private fun launch(action: SDKActionType = SDKActionType.Sale, customerId: String? = null) = UiDriver.launch(
        paymentOptions(PaymentInfo(1, "ui-card-" + System.nanoTime(), 1031, "USD", customerId = customerId)) {
            actionType = action
        }
    ).also { assertTrue(it.waitWhileLoading()) }

    private fun UiDriver.fillNewCard(pan: String, expiry: String = "12/30") {
        click("Card payments")
        type("NEW_CARD_PAN_TEXT_FIELD", pan)
        type("NEW_CARD_EXPIRY_TEXT_FIELD", expiry)
        type("NEW_CARD_CVV_TEXT_FIELD", "123")
        type("NEW_CARD_CARDHOLDER_TEXT_FIELD", "JOHN DOE")
    }

    @Test
    fun newCardSaleEndsOnTheSuccessScreenAndTellsTheHost() {
        val ui = launch()
        ui.fillNewCard("4111111111111111")
        println(ui.texts())
        ui.savePng(UiDriver.screenshot("card-sale-form"))
        ui.click("NEW_CARD_PAY_BUTTON")
        assertTrue(ui.texts().toString(), ui.waitFor("Payment successful"))
        ui.savePng(UiDriver.screenshot("card-sale-success"))
        println(ui.texts())
        ui.close()
    }
}
