package com.renbero.msdk.examples

import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import com.renbero.msdk.ui.PaymentActivity
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.UiDriver
import com.renbero.msdk.ui.paymentOptions
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A host app opening the payment UI, run on the JVM under Robolectric:
 *   mvn -B -q test -Dtest=UiHostExample -Daction=Sale \
 *     -Dinput="type:Card number=4111111111111111;type:MM/YY=12/30;type:CVV=123;type:Cardholder=JOHN DOE;click:Pay"
 * Properties (default): action (Sale) Sale | Auth | Verify | Tokenize; projectId (1), paymentId (a new one),
 * amount (1031, in minor units), currency (USD), customerId (none), description (none), token (none),
 * language (none); recurring (none): the recurring payment this one registers, TYPE,PERIOD,INTERVAL,START,AMOUNT,EXPIRY
 * such as R,M,1,01-02-2027,2500,01-01-2030 (dates dd-MM-yyyy, AMOUNT in minor units);
 * screenshots (target/screenshots); msdk.apiHost (the stand-in gateway, started here);
 * input: steps split by ';': type:FIELD=VALUE (FIELD is a label, placeholder or test tag), click:TEXT,
 * wait:TEXT, back, scan:PAN,MM/YY,HOLDER (taps the scan button, allows the camera, card.io reads that card),
 * 3ds (the customer confirms the 3-D Secure page), aps (the APS page says the payment is done);
 * the Google Pay sheet, once a click opens it, pays at once. Google Pay needs -DmerchantId (and merchantName);
 * timeout (30 s) for the first screen, each wait and the end.
 * After each step it prints the screen's texts and saves target/screenshots/NN-<screen>.png; at the end
 * it prints what the host receives.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// card.io's classes carry no stack map frames, which the JVM verifier wants; instrumenting them adds the frames.
@Config(qualifiers = "w400dp-h800dp", instrumentedPackages = ["io.card"])
class UiHostExample {

    private fun prop(name: String, default: String? = null) = System.getProperty(name)?.takeIf { it.isNotEmpty() } ?: default

    @Test
    fun run() {
        val paymentInfo = PaymentInfo(
            prop("projectId", "1")!!.toInt(),
            prop("paymentId", "example-" + System.currentTimeMillis())!!,
            prop("amount", "1031")!!.toLong(),
            prop("currency", "USD")!!,
            paymentDescription = prop("description"),
            customerId = prop("customerId"),
            token = prop("token"),
            languageCode = prop("language"),
        )
        val options = paymentOptions(paymentInfo) {
            actionType = SDKActionType.valueOf(prop("action", "Sale")!!)
            merchantId = prop("merchantId", "")!!
            merchantName = prop("merchantName", "")!!
            recurrentInfo = prop("recurring")?.split(',')?.map { it.trim() }?.let { terms ->
                val (day, month, year) = terms[5].split('-')
                RecurrentInfo(
                    isRecurring = true, type = terms[0], period = terms[1], interval = terms[2].toInt(), startDate = terms[3],
                    amount = terms[4].toLong(), expiryDay = day, expiryMonth = month, expiryYear = year,
                )
            }
        }
        val timeout = prop("timeout", "30")!!.toLong() * 1000

        UiDriver.gateway?.let { println("Stand-in gateway at ${it.apiHost}") }
        val ui = UiDriver.launch(options)
        var shot = 0
        fun show(step: String) {
            val texts = ui.texts()
            val screen = texts.firstOrNull { !it.startsWith("[") }.orEmpty()
                .replace(Regex("[^A-Za-z0-9]+"), "-").trim('-').take(40).ifEmpty { "screen" }
            val png = if (ui.activity.isFinishing) null else ui.savePng(UiDriver.screenshot("%02d-%s".format(++shot, screen)))
            println("== $step" + (png?.let { " -> $it" } ?: " (finished)"))
            texts.forEach { println("   $it") }
        }

        // The first screen after init: the method list, or the end when init fails.
        ui.waitWhileLoading(timeout)
        ui.idle(1000) // lets the opening animations end
        show("start")
        for (step in prop("input", "")!!.split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            if (ui.activity.isFinishing) break
            val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            val failure = runCatching {
                when (verb) {
                    "type" -> arg.split('=', limit = 2).let { ui.type(it[0], it.getOrElse(1) { "" }) }
                    "click" -> ui.click(arg)
                    "wait" -> check(ui.waitFor(arg, timeout)) { "\"$arg\" did not appear" }
                    "back" -> ui.back()
                    "scan" -> arg.split(',').map { it.trim() }.let { ui.scanCard(it[0], it[1], it.getOrElse(2) { "" }) }
                    "3ds" -> ui.submitThreeDSecurePage()
                    "aps" -> ui.finishApsPage()
                    else -> error("Unknown step \"$step\"")
                }
            }.exceptionOrNull()
            if (failure != null) {
                println("== $step failed: ${failure.message}")
                break
            }
            ui.idle(500)
            ui.runGooglePaySheet()
            ui.waitWhileLoading(timeout)
            ui.idle(1000)
            show(step)
        }

        val data = ui.resultIntent
        println(
            "Host receives: " + when (ui.resultCode) {
                PaymentActivity.RESULT_SUCCESS -> "success " + data?.getStringExtra(PaymentActivity.EXTRA_PAYMENT)
                PaymentActivity.RESULT_DECLINE -> "decline " + data?.getStringExtra(PaymentActivity.EXTRA_PAYMENT)
                PaymentActivity.RESULT_ERROR -> "error " + data?.getStringExtra(PaymentActivity.EXTRA_ERROR_CODE) +
                    ": " + data?.getStringExtra(PaymentActivity.EXTRA_ERROR_MESSAGE)
                else -> if (ui.activity.isFinishing) "cancelled" else "nothing yet (the flow is still open)"
            }
        )
        ui.close()
        UiDriver.gateway?.stop()
    }
}
