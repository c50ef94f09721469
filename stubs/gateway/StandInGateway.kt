/*
 * Stand-in for the payment gateway (the billing service the core talks to over HTTPS).
 * A plain local server: JDK HttpsServer with a self-signed certificate for localhost / 127.0.0.1,
 * JSON shapes as the core's network entities read and write them. Point the SDK at it with
 * apiHost = "localhost:PORT". A 3-D Secure step passes when the flow comes back: 3-D Secure 1 on a post
 * to its TermUrl, the 3-D Secure 2 challenge on its return URL, the 3-D Secure 2 frictionless step
 * once its iframe page was fetched or on the process notification.
 *
 * Triggers (anything else succeeds):
 *   card PAN 4000000000000002  decline
 *            4000000000001000  3-D Secure 1 (ACS page, TermUrl), then success
 *            4000000000005001  3-D Secure 1, then decline
 *            4000000000002008  3-D Secure 2 frictionless (iframe), then success
 *            4000000000003006  3-D Secure 2 challenge (redirect page, return URL), then success
 *            4000000000004004  clarification (first_name, email; sent without both: HTTP 400), then success
 *            4000000000006009  awaiting customer (try again)
 *   Google Pay / Apple Pay token containing "decline": decline.
 *   saved-card id or account_token the gateway does not know: decline.
 *   APS: init offers "online_banking" (payment_url on this server); status polled with that code pays it.
 *   SBP: init in RUB also offers "sbp" the same way (an APS-type method; its payment_url is the link the QR stands for).
 *   init customer_id (any, unless hide_saved_wallets): two saved cards, 424242******4242 (success)
 *            and 400000******1000 (3-D Secure 1); cards saved by a sale (save=true) or tokenize join them.
 *   init project_id 2: the card method asks for customer fields (first_name, email required; phone);
 *            a payment sent without them is declined. project_id 3: the same plus an optional city (four fields).
 *   init with a payment_id already paid here, or starting with "restore": the answer carries that payment
 *            (a card payment; "restore-aps...": an "online_banking" one) beside the methods.
 *   init project_id 401, 404 or 500: the answer has that HTTP status; project_id 408: it comes after 3 s.
 *   a card payment (new card, saved card, token) sent with recurring.register = true registers a recurring
 *            payment when it succeeds: its payment then carries a new recurring_id.
 * Init carries a few translations (one a link message) and a secure logo; card payouts go to /v2/card/payout.
 * Status moves processing -> (awaiting 3ds result | awaiting clarification) -> success | decline | awaiting customer,
 * one step per /v2/status poll.
 */
package com.renbero.msdk.stubs.gateway

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import kotlinx.serialization.json.Json
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.security.KeyStore
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/** A running stand-in gateway; `apiHost` goes into the SDK's session config. */
class StandInGateway internal constructor(
    private val server: HttpsServer,
    private val executor: ExecutorService,
) {
    val port: Int get() = server.address.port
    val apiHost: String get() = "localhost:$port"
    val trustStorePath: String get() = Tls.trustStore.path
    val trustStorePassword: String get() = Tls.PASSWORD
    val trustStoreType: String get() = Tls.trustStoreType
    val certificatePemPath: String get() = Tls.pem.path

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }
}

/**
 * Starts the gateway on 127.0.0.1 (`port` 0 = any free port) and makes this JVM trust its
 * certificate: sets javax.net.ssl.trustStore / trustStorePassword / trustStoreType (the JDK's CA
 * certificates plus this one) and the default SSLContext.
 */
fun start(port: Int = 0): StandInGateway {
    System.setProperty("javax.net.ssl.trustStore", Tls.trustStore.path)
    System.setProperty("javax.net.ssl.trustStorePassword", Tls.PASSWORD)
    System.setProperty("javax.net.ssl.trustStoreType", Tls.trustStoreType)
    SSLContext.setDefault(Tls.clientContext)
    val server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0)
    server.httpsConfigurator = HttpsConfigurator(Tls.serverContext)
    val executor = Executors.newCachedThreadPool()
    server.executor = executor
    val gateway = Gateway()
    server.createContext("/") { exchange ->
        try {
            gateway.handle(exchange)
        } finally {
            exchange.close()
        }
    }
    server.start()
    return StandInGateway(server, executor)
}

/** Standalone: `StandInGatewayKt [port]` (or -Dmsdk.gateway.port); prints the address and stays up. */
fun main(args: Array<String>) {
    val gateway = start(args.firstOrNull()?.toInt() ?: System.getProperty("msdk.gateway.port")?.toInt() ?: 0)
    println("Stand-in gateway at https://${gateway.apiHost} (apiHost=${gateway.apiHost})")
    println("Trust store: ${gateway.trustStorePath} (type ${gateway.trustStoreType}, password ${gateway.trustStorePassword})")
    println("Certificate (PEM): ${gateway.certificatePemPath}")
}

/** Self-signed certificate made once per JVM with the JDK's keytool. */
private object Tls {
    const val PASSWORD = "changeit"
    private val dir: File = Files.createTempDirectory("msdk-gateway").toFile().apply { deleteOnExit() }
    private val keyStoreFile = File(dir, "gateway.p12")
    private val keyStore: KeyStore
    val trustStore = File(dir, "truststore")
    val trustStoreType: String
    val pem = File(dir, "gateway.pem")
    val serverContext: SSLContext
    val clientContext: SSLContext

    init {
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "gateway", "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "365", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
            "-keystore", keyStoreFile.path, "-storetype", "PKCS12",
            "-storepass", PASSWORD, "-keypass", PASSWORD,
        ).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { "keytool failed: $output" }

        keyStore = KeyStore.getInstance("PKCS12").apply { keyStoreFile.inputStream().use { load(it, PASSWORD.toCharArray()) } }
        val certificate = keyStore.getCertificate("gateway")
        pem.writeText(
            "-----BEGIN CERTIFICATE-----\n" +
                Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(certificate.encoded) +
                "\n-----END CERTIFICATE-----\n"
        )
        val cacerts = File(System.getProperty("java.home"), "lib/security/cacerts")
        val trusted = KeyStore.getInstance(cacerts, PASSWORD.toCharArray())
        trusted.setCertificateEntry("msdk-stand-in-gateway", certificate)
        trustStore.outputStream().use { trusted.store(it, PASSWORD.toCharArray()) }
        trustStoreType = trusted.type
        listOf(keyStoreFile, trustStore, pem).forEach { it.deleteOnExit() }

        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, PASSWORD.toCharArray()) }.keyManagers
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(trusted) }.trustManagers
        serverContext = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        clientContext = SSLContext.getInstance("TLS").apply { init(null, trustManagers, null) }
    }
}

private const val PAN_DECLINE = "4000000000000002"
private const val PAN_3DS1 = "4000000000001000"
private const val PAN_3DS1_DECLINE = "4000000000005001"
private const val PAN_3DS2_FRICTIONLESS = "4000000000002008"
private const val PAN_3DS2_CHALLENGE = "4000000000003006"
private const val PAN_CLARIFICATION = "4000000000004004"
private const val PAN_TRY_AGAIN = "4000000000006009"
private const val APS_CODE = "online_banking"
private const val SBP_CODE = "sbp"

private class SavedCard(val id: Long, val pan: String, val holder: String, val month: Int, val year: Int, val token: String) {
    val type get() = if (pan.startsWith("4")) "visa" else "mastercard"
    val masked get() = pan.take(6) + "*".repeat(pan.length - 10) + pan.takeLast(4)
}

/** One payment; `check` is the step (3ds1, iframe, redirect, clarification) still ahead of `outcome`. */
private class Payment(
    val id: String, val projectId: Int, val sum: Long, val currency: String?, val description: String?,
    val type: String, val method: String,
) {
    val key: String = UUID.randomUUID().toString()
    val date: String = OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"))
    var status = "processing"
    var check: String? = null
    var outcome = "success"
    var card: SavedCard? = null
    var saveFor: String? = null
    var token: String? = null
    var registerRecurring = false
    var recurringId: Long? = null
    var returnUrl: String? = null
    var base = ""
}

private class Session(
    val sid: String, val projectId: Int, val paymentId: String, val amount: Long, val currency: String?,
    val description: String?, val customerId: String?,
) {
    var payment: Payment? = null
}

private class Gateway {
    private val sessions = mutableMapOf<String?, Session>()
    private val payments = mutableMapOf<String, Payment>()
    private val savedCards = mutableMapOf<String?, MutableList<SavedCard>>()
    private val ids = AtomicLong(1000)

    fun handle(exchange: HttpExchange) {
        // The raw target: a path such as "//v2/init" would otherwise read as an authority.
        val path = exchange.requestURI.toString().substringBefore("?").replace(Regex("/+"), "/")
        val body = exchange.requestBody.readBytes().decodeToString()
        val base = "https://" + (exchange.requestHeaders.getFirst("Host") ?: "localhost:${exchange.localAddress.port}")
        val query = form(exchange.requestURI.rawQuery)
        val project = if (path == "/v2/init") runCatching { Json.parseToJsonElement(body).jsonObject.long("project_id") }.getOrNull() else null
        if (project == 401L || project == 404L || project == 500L) return respond(exchange, project.toInt(), "application/json", failure("refused").toString())
        if (project == 408L) Thread.sleep(3000)
        synchronized(this) {
            when {
                path.startsWith("/v2/") && path != "/v2/process/notification" -> {
                    val request = runCatching { Json.parseToJsonElement(body).jsonObject }.getOrDefault(JsonObject(emptyMap()))
                    api(path.removePrefix("/v2/"), request, base)?.let {
                        val rejected = path == "/v2/clarification" && it.str("status") == "error"
                        respond(exchange, if (rejected) 400 else 200, "application/json", it.toString())
                    }
                        ?: respond(exchange, 404, "application/json", failure("no such method $path").toString())
                }
                path == "/v2/process/notification" -> {
                    sessions[query["sid"]]?.payment?.let { passed(it, "iframe") }
                    respond(exchange, 200, "application/json", buildJsonObject { put("status", "success") }.toString())
                }
                else -> page(path, form(body) + query)?.let { respond(exchange, 200, "text/html; charset=utf-8", it) }
                    ?: respond(exchange, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>")
            }
        }
    }

    private fun api(method: String, request: JsonObject, base: String): JsonObject? {
        if (method == "init") return init(request, base)
        if (method == "analytics/error-event") return buildJsonObject { put("status", "success") }
        val session = sessions[request.str("sid")]
        val known = method in setOf("status", "clarification", "customer/account-delete") ||
            method.startsWith("card/") || method.startsWith("google-pay/") || method.startsWith("apple-pay/")
        if (!known) return null
        if (session == null) return failure("session not found")
        return when (method) {
            "status" -> status(session, request)
            "clarification" -> clarification(session, request)
            "customer/account-delete" -> {
                val removed = savedCards[session.customerId]?.removeIf { it.id == request.long("saved_account_id") } == true
                if (removed) buildJsonObject { put("status", "success") } else failure("saved account not found")
            }
            else -> sale(session, method, request, base)
        }
    }

    private fun init(request: JsonObject, base: String): JsonObject {
        val projectId = request.long("project_id")?.toInt()
        val paymentId = request.str("payment_id")
        val amount = request.long("payment_amount")
        if (projectId == null || paymentId.isNullOrEmpty() || amount == null) {
            return buildJsonObject { put("status", "error"); putJsonArray("errors") { add(JsonPrimitive("project_id, payment_id and payment_amount are required")) }; put("sid", null as String?) }
        }
        val customerId = request.str("customer_id")?.takeIf { it.isNotEmpty() }
        val session = Session(
            UUID.randomUUID().toString().replace("-", ""), projectId, paymentId, amount,
            request.str("payment_currency"), request.str("payment_description"), customerId,
        )
        sessions[session.sid] = session
        if (customerId != null && customerId !in savedCards) {
            savedCards[customerId] = mutableListOf(
                SavedCard(ids.incrementAndGet(), "4242424242424242", "JOHN DOE", 12, 2030, "token-" + UUID.randomUUID()),
                SavedCard(ids.incrementAndGet(), PAN_3DS1, "JOHN DOE", 11, 2031, "token-" + UUID.randomUUID()),
            )
        }
        val restored = payments["$projectId/$paymentId"] ?: if (paymentId.startsWith("restore")) {
            val aps = paymentId.startsWith("restore-aps")
            Payment(paymentId, projectId, amount, session.currency, session.description, "purchase", if (aps) APS_CODE else "card").also {
                if (!aps) it.card = SavedCard(ids.incrementAndGet(), "5555555555554444", "JOHN DOE", 2, 2030, "")
                it.base = base
                payments["$projectId/$paymentId"] = it
            }
        } else null
        session.payment = restored
        return buildJsonObject {
            put("status", "success")
            put("sid", session.sid)
            if (restored != null) {
                put("payment", restored.toJson())
            }
            run {
                putJsonObject("paymentMethods") {
                    put("1", cardMethod(projectId in 2..3, projectId == 3))
                    put("201", buildJsonObject { put("code", "google_pay_host"); put("name", "Google Pay"); put("vat_info", false) })
                    put("87", buildJsonObject { put("code", "apple_pay_core"); put("name", "Apple Pay"); put("vat_info", false) })
                    put("300", buildJsonObject {
                        put("code", APS_CODE); put("name", "Online banking"); put("vat_info", false)
                        put("payment_url", "$base/aps/$APS_CODE?sid=${session.sid}")
                    })
                    if (session.currency == "RUB") put("301", buildJsonObject {
                        put("code", SBP_CODE); put("name", "SBP"); put("vat_info", false)
                        put("payment_url", "$base/aps/$SBP_CODE?sid=${session.sid}")
                    })
                }
            }
            if (customerId != null && request["hide_saved_wallets"]?.jsonPrimitive?.contentOrNull != "true") {
                putJsonArray("savedAccounts") {
                    savedCards.getValue(customerId).forEach { card ->
                        add(buildJsonObject {
                            put("id", card.id); put("number", card.masked); put("type", "card"); put("token", card.token)
                            putJsonObject("additional") {
                                putJsonObject("card") { put("expiry", "%02d/%02d".format(card.month, card.year % 100)); put("type", card.type) }
                            }
                        })
                    }
                }
            }
            putJsonObject("translations") {
                put("title", "Payment")
                put("agreement", """{"message":"I accept the {{terms}}","links":[{"url":"$base/terms","message_link":"terms"}]}""")
            }
            putJsonObject("cardTypes") {}
            putJsonObject("secureLogos") { put("visa", "$base/logos/visa.svg") }
            put("currency_exponent", 2)
        }
    }

    private fun cardMethod(withCustomerFields: Boolean, withCity: Boolean = false) = buildJsonObject {
        put("code", "card"); put("name", "Card payments"); put("vat_info", false)
        putJsonObject("translations") { put("title", "Bank card") }
        put("wallet_mode_ask", 1); put("wallet_save_mode", 1)
        putJsonArray("card_types") {
            add(buildJsonObject { put("code", "visa"); put("regExp", "^4\\d{12}(\\d{3}){0,2}$"); put("minLength", 13); put("maxLength", 19) })
            add(buildJsonObject {
                put("code", "mastercard"); put("minLength", 16); put("maxLength", 16)
                put("regExp", "^(5[1-5]\\d{4}|677189|229240)\\d{10}$|^(222[1-9]|2[3-6]\\d{2}|27[0-1]\\d|2720)\\d{12}$")
            })
        }
        if (withCustomerFields) putJsonArray("customer_fields") {
            (listOf(Triple("first_name", "text", "String255"), Triple("email", "email", "Email"), Triple("phone", "tel", "MobilePhone")) +
                listOfNotNull(Triple("city", "text", "String255").takeIf { withCity }))
                .forEach { (name, type, validator) ->
                    add(buildJsonObject {
                        put("name", name); put("required", name != "phone" && name != "city"); put("hidden", false); put("tokenize", false)
                        put("verify", false); put("type", type); put("label", name); put("hint", name); put("placeholder", name)
                        put("validator", validator)
                    })
                }
        }
    }

    /** Card, saved-card, token, Google Pay and Apple Pay sale / auth / verify / tokenize. */
    private fun sale(session: Session, method: String, request: JsonObject, base: String): JsonObject? {
        val (family, action) = method.split("/", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val type = when (action.substringBefore("-")) {
            "sale" -> "purchase"; "auth" -> "auth"; "verify" -> "account_verification"; "tokenize" -> "card_tokenize"
            "payout" -> "payout"
            else -> return null
        }
        val payment = Payment(
            session.paymentId, session.projectId, session.amount, session.currency, session.description, type,
            if (family == "card") "card" else family.replace("-", " "),
        )
        payment.base = base
        payment.returnUrl = "$base/3ds2/return?key=${payment.key}"
        val card = request["card"] as? JsonObject
        when {
            // Google Pay and Apple Pay tokens are only searched for the word decline and are never
            // decrypted or checked, though real gateway tokens from both arrive encrypted for the
            // gateway; any other text pays.
            family != "card" -> if (request.str("token").orEmpty().contains("decline")) payment.outcome = "decline"
            action.endsWith("saved") -> payment.card = savedCards[session.customerId]?.find { it.id == card?.long("id") }
            action.endsWith("token") -> payment.card = savedCards.values.flatten().find { it.token == card?.str("account_token") }
            else -> {
                payment.card = SavedCard(
                    ids.incrementAndGet(), card?.str("pan").orEmpty().filter(Char::isDigit), card?.str("card_holder").orEmpty(),
                    card?.long("month")?.toInt() ?: 0, card?.long("year")?.toInt() ?: 0, "token-" + UUID.randomUUID(),
                )
                if (card?.str("save") == "true" || action == "tokenize") payment.saveFor = session.customerId
            }
        }
        payment.registerRecurring = family == "card" && (request["recurring"] as? JsonObject)?.str("register") == "true"
        if (family == "card") when (payment.card?.pan) {
            null, PAN_DECLINE -> payment.outcome = "decline"
            PAN_3DS1 -> payment.check = "3ds1"
            PAN_3DS1_DECLINE -> { payment.check = "3ds1"; payment.outcome = "decline" }
            PAN_3DS2_FRICTIONLESS -> payment.check = "iframe"
            PAN_3DS2_CHALLENGE -> payment.check = "redirect"
            PAN_CLARIFICATION -> payment.check = "clarification"
            PAN_TRY_AGAIN -> payment.outcome = "awaiting customer"
        }
        val customer = request["customer"] as? JsonObject
        if (session.projectId in 2..3 && listOf("first_name", "email").any { customer?.str(it).isNullOrEmpty() }) payment.outcome = "decline"
        session.payment = payment
        payments["${session.projectId}/${session.paymentId}"] = payment
        return buildJsonObject {
            put("status", "success")
            putJsonObject("request") {
                put("request_id", UUID.randomUUID().toString())
                putJsonObject("general") { put("project_id", session.projectId.toString()); put("payment_id", session.paymentId) }
            }
            putJsonObject("acs_return_url") { put("return_url", payment.returnUrl) }
        }
    }

    /** Answers the payment as it stands, then moves it one step on. */
    private fun status(session: Session, request: JsonObject): JsonObject {
        val code = request.str("payment_method_code")
        if (session.payment == null && code != null) {
            session.payment = Payment(session.paymentId, session.projectId, session.amount, session.currency, session.description, "purchase", code)
                .also { payments["${session.projectId}/${session.paymentId}"] = it }
        }
        val payment = session.payment ?: return failure("payment not found")
        val answer = buildJsonObject { put("status", "success"); put("payment", payment.toJson()) }
        if (payment.status == "processing") {
            payment.status = when (payment.check) {
                null -> payment.outcome
                "clarification" -> "awaiting clarification"
                else -> "awaiting 3ds result"
            }
            if (payment.status == "success" && (payment.saveFor != null || payment.type == "card_tokenize")) {
                payment.card?.let { card -> payment.saveFor?.let { savedCards.getOrPut(it) { mutableListOf() }.add(card) } }
                payment.token = payment.card?.token
            }
            if (payment.status == "success" && payment.registerRecurring) payment.recurringId = ids.incrementAndGet()
        }
        return answer
    }

    private fun clarification(session: Session, request: JsonObject): JsonObject {
        val payment = session.payment ?: return failure("payment not found")
        val fields = request["fields"] as? JsonObject
        val missing = listOf("first_name", "email").filter { fields?.str(it).isNullOrEmpty() }
        if (payment.check != "clarification" || missing.isNotEmpty()) {
            return buildJsonObject {
                put("status", "error")
                putJsonArray("errors") { add(JsonPrimitive(if (missing.isEmpty()) "no clarification awaited" else "missing: $missing")) }
                put("payment", payment.toJson())
            }
        }
        passed(payment, "clarification")
        return buildJsonObject { put("status", "success"); put("payment", payment.toJson()) }
    }

    private fun passed(payment: Payment, check: String) {
        if (payment.check == check) {
            payment.check = null
            payment.status = "processing"
        }
    }

    private fun page(path: String, params: Map<String, String>): String? {
        val byKey = { key: String? -> payments.values.find { it.key == key } }
        return when (path) {
            "/acs" -> {
                val payment = byKey(params["MD"]) ?: return null
                // The ACS page asks the cardholder for nothing, and its PaRes is just the key with
                // a prefix. A 3-D Secure 1 ACS authenticates the cardholder and returns a signed
                // PaRes. Here, posting MD to /3ds1/term is enough to pass the step, and PaRes is
                // never read.
                html(
                    "3-D Secure", "Confirm the payment of ${payment.sum} ${payment.currency.orEmpty()}".trim(),
                    params["TermUrl"].orEmpty(), mapOf("MD" to payment.key, "PaRes" to "pares-${payment.key}"),
                )
            }
            "/3ds1/term" -> html("3-D Secure", "Done", null, emptyMap()).also { byKey(params["MD"])?.let { passed(it, "3ds1") } }
            "/3ds2/iframe" -> {
                // threeDSMethodData is the bare payment key rather than the base64url-encoded JSON
                // that EMV 3-D Secure uses. Fetching this page passes the frictionless step
                // without any device data being collected.
                passed(byKey(params["threeDSMethodData"]) ?: return null, "iframe")
                html("3-D Secure 2", "Device data taken", null, emptyMap())
            }
            "/3ds2/challenge" -> {
                val payment = byKey(params["creq"]) ?: return null
                // creq is the bare key rather than a base64url-encoded challenge request, and the
                // page authenticates no one. The step passes when the return URL is hit with key
                // in its query, and the posted cres is not read.
                html("3-D Secure 2", "Confirm the payment of ${payment.sum} ${payment.currency.orEmpty()}".trim(), payment.returnUrl, mapOf("cres" to payment.key))
            }
            "/3ds2/return" -> html("3-D Secure 2", "Done", null, emptyMap()).also { byKey(params["key"])?.let { passed(it, "redirect") } }
            "/aps/$APS_CODE", "/aps/$SBP_CODE" -> sessions[params["sid"]]?.let {
                html("Online banking", "Payment ${it.paymentId}: ${it.amount} ${it.currency.orEmpty()}".trim(), null, emptyMap())
            }
            else -> null
        }
    }

    private fun Payment.toJson(): JsonObject = buildJsonObject {
        put("id", id); put("status", status); put("date", date); put("type", type); put("sum", sum)
        put("currency", currency); put("description", description); put("method", method); put("method_name", method)
        put("project_name", "Project $projectId"); put("cascading_with_redirect", false)
        token?.let { put("token", it) }
        recurringId?.let { put("recurring_id", it) }
        card?.let { card ->
            putJsonObject("account") {
                put("id", card.id); put("number", card.masked); put("type", card.type); put("card_holder", card.holder)
                put("expiry_month", "%02d".format(card.month)); put("expiry_year", card.year.toString())
            }
        }
        returnUrl?.let { putJsonObject("acs_return_url") { put("return_url", it) } }
        if (status == "awaiting 3ds result") when (check) {
            "3ds1" -> putJsonObject("acs") {
                put("acs_url", "$base/acs"); put("pa_req", "pareq-$key"); put("md", key); put("TermUrl", "$base/3ds1/term")
            }
            "iframe" -> putJsonObject("threeds2") {
                putJsonObject("iframe") { put("url", "$base/3ds2/iframe"); putJsonObject("params") { put("threeDSMethodData", key) } }
            }
            "redirect" -> putJsonObject("threeds2") {
                putJsonObject("redirect") { put("url", "$base/3ds2/challenge"); putJsonObject("params") { put("creq", key) } }
            }
        }
        if (status == "awaiting clarification") putJsonArray("clarification_fields") {
            add(buildJsonObject { put("name", "first_name"); put("validator", "String255"); put("default_label", "First name") })
            add(buildJsonObject { put("name", "email"); put("validator", "Email"); put("default_label", "Email") })
        }
        if (status == "decline") put("payment_message", "Declined by the issuer")
    }
}

private fun JsonObject.str(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull

private fun JsonObject.long(name: String): Long? = (this[name] as? JsonPrimitive)?.let { it.longOrNull ?: it.contentOrNull?.toLongOrNull() }

private fun failure(message: String) = buildJsonObject {
    put("status", "error")
    put("errors", JsonArray(listOf<JsonElement>(JsonPrimitive(message))))
}

private fun form(text: String?): Map<String, String> = text.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
    URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
}

private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/** A small page; with `action` it holds a form that posts `fields` there on Confirm. */
private fun html(title: String, text: String, action: String?, fields: Map<String, String>): String =
    "<html><head><title>${escape(title)}</title></head><body><h3>${escape(title)}</h3><p>${escape(text)}</p>" +
        (action?.let {
            "<form method=\"post\" action=\"${escape(it)}\">" +
                fields.entries.joinToString("") { (name, value) -> "<input type=\"hidden\" name=\"${escape(name)}\" value=\"${escape(value)}\">" } +
                "<button type=\"submit\">Confirm</button></form>"
        } ?: "") + "</body></html>"

private fun respond(exchange: HttpExchange, code: Int, contentType: String, body: String) {
    val bytes = body.toByteArray()
    exchange.responseHeaders.set("Content-Type", contentType)
    exchange.sendResponseHeaders(code, bytes.size.toLong())
    exchange.responseBody.write(bytes)
}
