/*
 * Launches PaymentActivity with a chosen project id and checks the init result: project 1 gives a
 * method list showing the amount and customer-1's saved cards, and project 500 gives an error that
 * finishes the activity with RESULT_ERROR.
 */
package com.renbero.msdk.ui

import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.domain.entities.PaymentInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Host launch → init at the stand-in gateway → the method list, or the init error back to the host. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class PaymentActivityInitTest {

    /**
     * The project id selects the gateway's init answer; customer-1 brings the saved cards.
     */
    private fun launch(projectId: Int) = UiDriver.launch(
        paymentOptions(
            PaymentInfo(projectId, "ui-test-" + System.nanoTime(), 1031, "USD", customerId = "customer-1")
        )
    )

    @Test
    fun initShowsTheAmountAndTheGatewaysMethods() {
        val ui = launch(1)
        assertTrue(ui.waitWhileLoading())
        val texts = ui.texts()
        ui.savePng(UiDriver.screenshot("ui-init-method-list"))
        // The amount 1031 is shown as 10.31.
        assertTrue(texts.toString(), texts.any { "10.31" in it })
        for (method in listOf("424242******4242", "400000******1000", "Card payments", "Online banking")) {
            assertTrue("$method in $texts", ui.has(method))
        }
        // The list stays open, waiting for the customer.
        assertTrue(texts.toString(), !ui.activity.isFinishing)
        ui.close()
    }

    @Test
    fun initErrorReturnsTheErrorToTheHost() {
        val ui = launch(500) // the gateway answers init with HTTP 500
        assertTrue(ui.waitForFinish())
        assertEquals(PaymentActivity.RESULT_ERROR, ui.resultCode)
        val code = ui.resultIntent!!.getStringExtra(PaymentActivity.EXTRA_ERROR_CODE)
        // Any ErrorCode entry passes; only the name format is checked.
        assertTrue(code, ErrorCode.entries.any { it.name == code })
        ui.close()
    }
}
