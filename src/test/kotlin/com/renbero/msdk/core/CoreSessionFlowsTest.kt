/*
 * Drives a full MSDKCoreSession against the test gateway, one test per core job: init, card,
 * wallet, APS and payout payments, 3-D Secure, clarification and customer fields, restore, card
 * removal, error analytics, HTTP error mapping and cancel. Each test starts a job through the
 * session's interactors, mostly via the init and pay helpers. A Recorder collects the delegate
 * callbacks as event strings, and its await runs the main looper until the wanted event appears.
 * The gateway picks each outcome from the request itself, such as the card number, wallet token or
 * project id, so the constants and arguments below choose the path under test. Saved cards stay at
 * the gateway per customer id, so a second session for the same customer can read back what an
 * earlier payment stored.
 */
package com.renbero.msdk.core

import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.domain.entities.CardDate
import com.renbero.msdk.core.domain.entities.clarification.ClarificationFieldValue
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.init.PaymentMethodType
import com.renbero.msdk.core.domain.entities.payment.PaymentStatus
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePageType
import com.renbero.msdk.core.domain.interactors.analytics.error.ErrorEventRequest
import com.renbero.msdk.core.domain.interactors.card.remove.CardRemoveRequest
import com.renbero.msdk.core.domain.interactors.init.InitRequest
import com.renbero.msdk.core.domain.interactors.pay.PayRequest
import com.renbero.msdk.core.domain.interactors.pay.applePay.ApplePayAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.applePay.ApplePaySaleRequest
import com.renbero.msdk.core.domain.interactors.pay.applePay.ApplePayVerifyRequest
import com.renbero.msdk.core.domain.interactors.pay.aps.ApsSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.card.auth.CardAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.card.auth.CardAuthTokenizeRequest
import com.renbero.msdk.core.domain.interactors.pay.card.auth.SavedCardAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.card.sale.CardSaleTokenizeRequest
import com.renbero.msdk.core.domain.interactors.pay.card.sale.NewCardSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.card.sale.SavedCardSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.card.tokenize.CardTokenizeRequest
import com.renbero.msdk.core.domain.interactors.pay.card.verify.CardVerifyRequest
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePayAuthRequest
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePayEnvironment
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePaySaleRequest
import com.renbero.msdk.core.domain.interactors.pay.googlePay.GooglePayVerifyRequest
import com.renbero.msdk.core.domain.interactors.pay.payouts.CardPayoutRequest
import com.renbero.msdk.core.domain.interactors.pay.restore.PaymentRestoreRequest
import kotlinx.coroutines.DelicateCoroutinesApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Card numbers the gateway answers with a fixed outcome, as the tests below show: success,
 * decline, 3-D Secure 1, 3-D Secure 2 without and with a challenge, a clarification request, and a
 * decline that allows a retry.
 */
private const val PAN_OK = "4242424242424242"
private const val PAN_DECLINE = "4000000000000002"
private const val PAN_3DS1 = "4000000000001000"
private const val PAN_3DS2_FRICTIONLESS = "4000000000002008"
private const val PAN_3DS2_CHALLENGE = "4000000000003006"
private const val PAN_CLARIFICATION = "4000000000004004"
private const val PAN_TRY_AGAIN = "4000000000006009"

/** Every core job run from MSDKCoreSession against the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class CoreSessionFlowsTest {

    /**
     * JUnit builds a new instance of the class for each test method, so every test starts with a
     * fresh session; tests that need a second session call newSession themselves.
     */
    private val session = newSession()
    private val expiry = CardDate(12, 2030)

    /**
     * Every field but the card number is fixed, so the number alone decides how the gateway
     * answers.
     */
    private fun newCard(pan: String) = NewCardSaleRequest("123", pan, expiry, "JOHN DOE")

    /** Pays and waits for the final callback; returns the paid payment's type. */
    private fun paid(request: PayRequest, final: String = "success"): String? =
        session.pay(request).await(final).payment?.type

    @Test
    fun initFillsTheSession() {
        // init returns only after the "init" event; the Recorder keeps the methods and accounts
        // the delegate received, and the session must cache the same values.
        val init = session.init()
        // For a new random customer id the gateway offers card, Google Pay and online banking in
        // this order, plus two saved accounts.
        assertEquals(
            listOf(PaymentMethodType.CARD.value, PaymentMethodType.GOOGLE_PAY.value, "online_banking"),
            init.methods.map { it.code }
        )
        assertEquals(2, init.accounts.size)
        assertEquals(init.methods, session.paymentMethods)
        assertEquals(2, session.savedAccounts?.size)
        // Init alone creates no payment.
        assertNull(session.currentPayment)
    }

    @Test
    fun sessionDataAndHelpers() {
        val info = paymentInfo()
        session.init(info)
        // The string and logo managers are read after init has finished and are compared with the
        // values the gateway sends.
        assertEquals("Payment", session.stringResourceManager.getStringByKey("title"))
        assertEquals("Bank card", session.stringResourceManager.getStringByKey("card_title"))
        assertEquals("terms", session.stringResourceManager.getLinkMessageByKey("agreement")?.links?.single()?.message)
        assertEquals(listOf("visa"), session.secureLogoResourceManager.getAllKeys())
        assertTrue(session.secureLogoResourceManager.getLogoUrl("visa")!!.endsWith("/logos/visa.svg"))
        val card = session.paymentMethods!!.first { it.code == "card" }
        // The card type is found from a partial, spaced number as well as from a full one.
        assertEquals("visa", card.cardTypesManager?.search("4242 42")?.code)
        assertEquals("mastercard", card.cardTypesManager?.search("5555555555554444")?.code)
        // The 5000 from paymentInfo is in minor units, so it reads as 50.00.
        assertEquals("50.00", session.paymentAmountInMajorUnits)
        // The signature string lists the parameters as key:value pairs joined by ';' in
        // alphabetical key order, with the amount still in minor units.
        assertEquals(
            "customer_id:${info.customerId};payment_amount:5000;payment_currency:USD;payment_id:${info.paymentId};project_id:1",
            info.getParamsForSignature()
        )
    }

    @Test
    fun newCardSaleAndAuth() {
        val info = paymentInfo()
        session.init(info)
        // saveCard = true asks for the card to be kept for this customer; the last check of the
        // test reads it back through a new session.
        val sale = session.pay(newCard(PAN_OK).copy(saveCard = true)).await("success")
        // Creation, two status changes and success arrive in exactly this order.
        assertEquals(listOf("created", "status PROCESSING", "status SUCCESS", "success"), sale.events)
        // The account number comes back masked, with the first six and last four digits kept.
        assertEquals("424242******4242", sale.payment?.account?.number)
        assertEquals(PaymentStatus.SUCCESS, session.currentPayment?.status)
        assertEquals("auth", paid(CardAuthRequest("123", PAN_OK, expiry, "JOHN DOE")))
        // A request that fails its own checks is refused and never sent.
        val invalid = session.pay(CardAuthRequest("123", "1234", expiry, "JOHN DOE")).await("error ILLEGAL_ARGUMENTS")
        // A false-until-timeout wait keeps the looper running for 2 s, so a late second callback
        // would show up and fail the count below.
        awaitUntil(2_000) { invalid.events.size > 1 }
        assertEquals(1, invalid.events.size)
        // the card was saved as the customer asked (the method's save mode is "ask")
        assertEquals(3, newSession().init(paymentInfo().apply { customerId = info.customerId }).accounts.size)
    }

    @Test
    fun savedCardSaleAndAuth() {
        // Pays with the first saved account by its id; the saved-card requests carry no card
        // number.
        val account = session.init().accounts.first()
        assertEquals("purchase", paid(SavedCardSaleRequest("123", account.id)))
        assertEquals("auth", paid(SavedCardAuthRequest("123", account.id)))
        // Account id 1 is answered with a decline, which must be the last event recorded.
        assertEquals("decline", session.pay(SavedCardSaleRequest("123", 1)).await("decline").events.last())
    }

    @Test
    fun tokenSaleAndAuth() {
        val info = paymentInfo()
        val account = session.init(info).accounts.first()
        // Without a token on the payment info, the tokenize sale fails with
        // PAYMENT_TOKEN_NOT_EXIST.
        session.pay(CardSaleTokenizeRequest("123")).await("error PAYMENT_TOKEN_NOT_EXIST")
        // The token is set after init on the same PaymentInfo object that init received, and the
        // next sale picks it up from there.
        info.token = account.token
        assertEquals("424242******4242", session.pay(CardSaleTokenizeRequest("123")).await("success").payment?.account?.number)
        assertEquals("auth", paid(CardAuthTokenizeRequest("123")))
    }

    @Test
    fun cardVerify() {
        session.init()
        // Card verification completes as a payment of type account_verification.
        assertEquals("account_verification", paid(CardVerifyRequest("123", PAN_OK, expiry, "JOHN DOE")))
    }

    @Test
    fun cardTokenizeSavesTheCard() {
        val info = paymentInfo()
        session.init(info)
        // Tokenizing a card completes as a card_tokenize payment that carries a token.
        val tokenized = session.pay(CardTokenizeRequest("5555555555554444", expiry, "JOHN DOE")).await("success").payment
        assertEquals("card_tokenize", tokenized?.type)
        assertNotNull(tokenized?.token)
        // A new session for the same customer must list an account with that token, which shows
        // that tokenizing stored the card.
        val again = newSession()
        assertTrue(again.init(paymentInfo().apply { customerId = info.customerId }).accounts.any { it.token == tokenized?.token })
    }

    @Test
    fun cardVerifyNeedsACustomerId() {
        // Init still succeeds without a customer id; only the verify request below fails, with
        // CUSTOMER_ID_NOT_EXIST.
        session.init(paymentInfo().apply { customerId = null })
        session.pay(CardVerifyRequest("123", PAN_OK, expiry, "JOHN DOE")).await("error CUSTOMER_ID_NOT_EXIST")
    }

    @Test
    fun googlePaySaleAuthVerify() {
        session.init()
        assertEquals("purchase", paid(GooglePaySaleRequest("merchant", "token", GooglePayEnvironment.TEST)))
        assertEquals("auth", paid(GooglePayAuthRequest("merchant", "token", GooglePayEnvironment.TEST)))
        assertEquals("account_verification", paid(GooglePayVerifyRequest("merchant", "token", GooglePayEnvironment.TEST)))
        // The wallet token "token-decline" ends in a decline, and the request runs with the PROD
        // environment as well.
        paid(GooglePaySaleRequest("merchant", "token-decline", GooglePayEnvironment.PROD), "decline")
    }

    @Test
    fun applePaySaleAuthVerify() {
        session.init()
        assertEquals("purchase", paid(ApplePaySaleRequest("token")))
        assertEquals("auth", paid(ApplePayAuthRequest("token")))
        assertEquals("account_verification", paid(ApplePayVerifyRequest("token")))
    }

    @Test
    fun apsSale() {
        session.init()
        val aps = session.pay(ApsSaleRequest("online_banking")).await("success")
        // Unlike card payments, the APS sale never reports onPaymentCreated.
        assertFalse(aps.events.contains("created"))
        // The payment's method is the method code given in the request.
        assertEquals("online_banking", aps.payment?.method)
    }

    @Test
    fun cardPayout() {
        session.init()
        // A payout needs only card data, and its payment type is payout.
        assertEquals("payout", paid(CardPayoutRequest(pan = PAN_OK, expiryDate = expiry, cardHolder = "JOHN DOE")))
    }

    @Test
    fun declineAndTryAgain() {
        session.init()
        // A decline carries the issuer's message on its payment.
        assertEquals("Declined by the issuer", session.pay(newCard(PAN_DECLINE)).await("decline").payment?.paymentMassage)
        // This number is declined with isTryAgain set, which the Recorder records as "try again".
        session.pay(newCard(PAN_TRY_AGAIN)).await("try again")
        // The same session can still pay after both declines.
        session.pay(newCard(PAN_OK)).await("success")
    }

    @Test
    fun threeDSecure1WithRedirectBack() {
        session.init()
        // The flow pauses at a 3-D Secure 1 page that the app must show; the Recorder keeps that
        // page.
        val pay = session.pay(newCard(PAN_3DS1)).await("3ds THREE_DS_1")
        val page = pay.page!!
        assertTrue(page.loadUrl!!.endsWith("/acs"))
        // Both the page's own load URL and the term URL are passed to the redirect handler, and
        // the count at the end allows only one "redirect complete" across them.
        session.payInteractor.threeDSecureRedirectHandle(page.loadUrl!!)
        // The page's form posts to the page's returnUrl, the term URL given to the ACS.
        val termUrl = submitPageForm(page.content!!)
        assertEquals(page.returnUrl, termUrl)
        // A query string added to the term URL still completes the redirect.
        session.payInteractor.threeDSecureRedirectHandle("$termUrl?step=2")
        pay.await("success")
        assertEquals(1, pay.events.count { it == "redirect complete" })
    }

    @Test
    fun threeDSecure2Challenge() {
        session.init()
        val pay = session.pay(newCard(PAN_3DS2_CHALLENGE)).await("3ds THREE_DS_2_CHALLENGE")
        // For a challenge, the form posts to the return URL, and that URL is then passed to the
        // redirect handler.
        val returnUrl = submitPageForm(pay.page!!.content!!)
        session.payInteractor.threeDSecureRedirectHandle(returnUrl)
        pay.await("success")
        assertTrue(pay.events.contains("redirect complete"))
    }

    @Test
    fun threeDSecure2Frictionless() {
        session.init()
        // A frictionless 3-D Secure 2 step needs no action from the test: its callback arrives
        // once and the payment goes on to success.
        val pay = session.pay(newCard(PAN_3DS2_FRICTIONLESS)).await("success")
        assertEquals(1, pay.events.count { it == "3ds THREE_DS_2_FRICTIONLESS" })
        // A frictionless page has no return URL.
        assertNull(pay.page?.returnUrl)
    }

    @Test
    fun clarification() {
        session.init()
        val pay = session.pay(newCard(PAN_CLARIFICATION)).await("clarification")
        // The gateway asks for the first name and the email.
        assertEquals(listOf("first_name", "email"), pay.clarificationFields.map { it.name })
        // Sending only one of the two fields fails with CLARIFICATION_FIELDS, yet the payment
        // stays open for a second try.
        session.payInteractor.sendClarificationFields(listOf(ClarificationFieldValue("first_name", "John")))
        pay.await("error CLARIFICATION_FIELDS")
        // The old error must be cleared, because await also stops on any error event and would
        // then fail before success arrives.
        pay.events.clear()
        session.payInteractor.sendClarificationFields(
            listOf(ClarificationFieldValue("first_name", "John"), ClarificationFieldValue("email", "john@example.com"))
        )
        pay.await("success")
    }

    @Test
    fun customerFields() {
        // Project 2 makes the gateway ask for customer fields before the payment goes on.
        session.init(paymentInfo(projectId = 2))
        val pay = session.pay(newCard(PAN_OK)).await("customer fields")
        assertEquals(listOf("first_name", "email"), pay.customerFields.map { it.name })
        // Once both fields are sent, the payment completes.
        session.payInteractor.sendCustomerFields(
            listOf(CustomerFieldValue("first_name", "John"), CustomerFieldValue("email", "john@example.com"))
        )
        pay.await("success")
    }

    @Test
    fun paymentRestore() {
        val init = Recorder()
        // The payment id restore-1 makes init also restore an existing payment, so the test calls
        // the interactor directly and waits for "restored" rather than only "init".
        session.initInteractor.execute(InitRequest(paymentInfo(paymentId = "restore-1")), init)
        init.await("restored")
        // Init is reported first, then the restored payment, which the session takes as its
        // current payment.
        assertEquals(listOf("init", "restored"), init.events)
        assertEquals("restore-1", session.currentPayment?.id)
        // The restore request needs no arguments, since the session already holds the restored
        // payment.
        session.pay(PaymentRestoreRequest()).await("success")
    }

    @Test
    fun savedCardRemove() {
        val account = session.init().accounts.first()
        val remove = Recorder()
        // Removal has its own interactor; the Recorder hears onStartingRemove first and then
        // onSuccess(true).
        session.cardRemoveInteractor.execute(CardRemoveRequest(account.id), remove)
        remove.await("removed")
        assertEquals(listOf("removing", "removed true"), remove.events)
        // The session's saved accounts are updated as well: one of the two remains, and the
        // removed id is gone.
        assertEquals(1, session.savedAccounts?.size)
        assertFalse(session.savedAccounts!!.any { it.id == account.id })
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun errorEventAnalytics() {
        val event = Recorder()
        // The error event is sent with no session init first, and success arrives as the
        // no-argument onSuccess, recorded as "sent".
        session.errorEventInteractor.execute(
            ErrorEventRequest("1.0", "phone", "model", "maker", "1", "IllegalStateException", "broken", 1, "payment", "customer", "sig"),
            event
        )
        assertEquals(listOf("sent"), event.await("sent").events)
    }

    @Test
    fun httpStatusesMapToErrorCodes() {
        mapOf(401 to ErrorCode.SERVER_UNAUTHORIZED, 404 to ErrorCode.SERVER_METHOD_NOT_FOUND, 500 to ErrorCode.SERVER_API_ERROR)
            .forEach { (status, code) ->
                val init = Recorder()
                // The project id is the HTTP status the gateway answers init with, so each entry
                // shows which ErrorCode that status becomes.
                session.initInteractor.execute(InitRequest(paymentInfo(projectId = status)), init)
                init.await("error $code")
            }
    }

    @Test
    fun cancelStopsEverything() {
        session.init()
        // The wait ends at "created", so cancel arrives while the payment is still running.
        val pay = session.pay(newCard(PAN_OK)).await("created")
        session.cancel()
        // With a condition that is always false, the main looper runs for the whole 3 s, giving
        // late callbacks time to arrive.
        awaitUntil(3_000) { false }
        // Status events may arrive before cancel takes hold, so only the other events are
        // compared: nothing but "created" may be there.
        assertEquals(listOf("created"), pay.events.filterNot { it.startsWith("status") })
        // Cancel also clears the session's payment methods and payment info.
        assertTrue(session.paymentMethods.isNullOrEmpty())
        assertNull(session.paymentInfo)
        // A request cancelled in flight (project 408 answers after 3 s) ends quietly, not as a network error.
        val slow = Recorder().also { session.initInteractor.execute(InitRequest(paymentInfo(projectId = 408)), it) }
        // Cancels after 1 s, while the project 408 request is still waiting for its answer.
        awaitUntil(1_000) { false }
        session.cancel()
        // The wait runs past the delayed answer; no callback at all may reach the recorder, not
        // even an error.
        awaitUntil(4_000) { false }
        assertEquals(emptyList<String>(), slow.events)
    }
}
