package com.renbero.msdk.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.renbero.msdk.core.ContextInitializer
import com.renbero.msdk.core.submitPageForm
import com.renbero.msdk.stubs.gateway.StandInGateway
import com.renbero.msdk.stubs.gateway.start
import com.renbero.msdk.ui.googlePay.GooglePayActivity
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Drives PaymentActivity under Robolectric (needs @GraphicsMode(NATIVE) for PNGs): launch with options,
 * read the texts of the screen from the Compose semantics tree, click, type, wait, take PNGs, read the result.
 */
class UiDriver private constructor(val controller: ActivityController<PaymentActivity>) {

    val activity: PaymentActivity get() = controller.get()

    /**
     * Runs the main looper for [ms] in frame-sized steps and lets the network threads work meanwhile. Each step
     * also lays out the Compose roots, as a drawn frame would (nothing draws here), so size animations run.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun idle(ms: Long = 300) {
        repeat((ms / STEP_MS).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
            roots().forEach { it.composeRoot()?.measureAndLayoutForTest() }
            Thread.sleep(STEP_MS)
        }
    }

    // The activity's window, then any dialog windows above it.
    private fun roots(): List<View> = listOf(activity.window.decorView) + runCatching {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }.getOrDefault(emptyList()).filter { it !== activity.window.decorView }

    private fun View.composeRoot(): RootForTest? = this as? RootForTest
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun nodes(): List<SemanticsNode> =
        roots().mapNotNull { it.composeRoot() }.flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }

    private fun SemanticsNode.labels(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull(config.getOrNull(SemanticsProperties.TestTag))

    /** The texts on screen, in layout order; a field shows as `[label: value]`. */
    fun texts(): List<String> = nodes().mapNotNull { n ->
        val field = n.config.getOrNull(SemanticsProperties.EditableText)
        when {
            field != null -> "[" + n.all().drop(1).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
                .joinToString(" ") { it.text } + ": " + field.text + "]"
            n.parentEditable() -> null
            else -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }?.takeIf { it.isNotBlank() }
        }
    }

    private fun SemanticsNode.parentEditable(): Boolean =
        parent?.let { it.config.getOrNull(SemanticsProperties.EditableText) != null || it.parentEditable() } ?: false

    // Nodes carrying [action] whose own or descendants' labels name [key]: exact match first, then
    // containment; the innermost such node wins.
    private fun find(key: String, action: (SemanticsNode) -> Boolean): SemanticsNode? {
        val candidates = nodes().filter(action)
        for (matches in listOf<(String) -> Boolean>({ it == key }, { it.contains(key, ignoreCase = true) })) {
            candidates.lastOrNull { node -> node.all().any { n -> n.labels().any(matches) } }?.let { return it }
        }
        return null
    }

    fun has(text: String): Boolean = nodes().any { n -> n.labels().any { it.contains(text, ignoreCase = true) } }

    /** Waits until [text] is on screen (or the activity finishes); false after [timeoutMs]. */
    fun waitFor(text: String, timeoutMs: Long = 20_000): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (activity.isFinishing) return false
            if (has(text)) return true
            idle(100)
        }
        return false
    }

    /** A progress indicator (the loading screen's spinner) is on screen. */
    fun isLoading(): Boolean = nodes().any { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }

    /** Waits while the loading spinner shows (init, a payment); false if it still shows after [timeoutMs]. */
    fun waitWhileLoading(timeoutMs: Long = 20_000): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!activity.isFinishing && isLoading() && System.currentTimeMillis() < end) idle(100)
        return activity.isFinishing || !isLoading()
    }

    /** Waits until the activity finishes; false after [timeoutMs]. */
    fun waitForFinish(timeoutMs: Long = 20_000): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!activity.isFinishing && System.currentTimeMillis() < end) idle(100)
        return activity.isFinishing
    }

    private fun View.views(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).views() } } ?: emptyList())

    /**
     * Clicks the innermost clickable node named [text], else a clickable Android view showing [text] (such as
     * the Google Pay button); fails when there is none or it is disabled.
     */
    fun click(text: String) {
        val node = find(text) { it.config.getOrNull(SemanticsActions.OnClick) != null }
        if (node == null) {
            val view = roots().flatMap { it.views() }
                .lastOrNull { it.isClickable && (it as? TextView)?.text?.contains(text, ignoreCase = true) == true }
                ?: error("Nothing clickable named \"$text\" in ${texts()}")
            check(view.isEnabled) { "\"$text\" is disabled" }
            view.performClick()
        } else {
            check(node.config.getOrNull(SemanticsProperties.Disabled) == null) { "\"$text\" is disabled" }
            node.config[SemanticsActions.OnClick].action!!.invoke()
        }
        idle()
    }

    /**
     * Types [value] into the field whose label, placeholder or test tag is [field]: clears it, then enters one
     * character at a time as a keyboard does, so masks and filters see what a user's keys give them.
     */
    fun type(field: String, value: String) {
        fun node() = find(field) { it.config.getOrNull(SemanticsActions.SetText) != null }
            ?: error("No field \"$field\" in ${texts()}")
        node().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(""))
        idle(STEP_MS)
        for (char in value) {
            node().config[SemanticsActions.InsertTextAtCursor].action!!.invoke(AnnotatedString(char.toString()))
            idle(STEP_MS)
        }
        idle()
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /** Saves the window (dialogs drawn centred on top) as a PNG. */
    fun savePng(file: File): File {
        val views = roots()
        val decor = views.first()
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        views.forEachIndexed { i, v ->
            canvas.save()
            if (i > 0) canvas.translate((decor.width - v.width) / 2f, (decor.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Runs the Google Pay sheet when the UI has started it for a result, and hands its answer back as Android
     * would; false when no sheet is waiting.
     */
    fun runGooglePaySheet(): Boolean {
        val started = shadowOf(activity).peekNextStartedActivityForResult()
        if (started?.intent?.component?.className != GooglePayActivity::class.java.name) return false
        shadowOf(activity).nextStartedActivityForResult
        val sheet = Robolectric.buildActivity(GooglePayActivity::class.java, started.intent).setup()
        idle()
        shadowOf(activity).receiveResult(started.intent, shadowOf(sheet.get()).resultCode, shadowOf(sheet.get()).resultIntent)
        idle()
        return true
    }

    /**
     * Taps the scan button, allows the camera when asked, and hands back what card.io read: [expiry] as MM/YY.
     * Needs @Config(instrumentedPackages = ["io.card"]) on the test class.
     */
    fun scanCard(pan: String, expiry: String, holder: String) {
        click("CARD_SCANNING_BUTTON")
        val app = RuntimeEnvironment.getApplication()
        if (app.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            val asked = shadowOf(activity).lastRequestedPermission ?: error("The camera permission was not asked for")
            check(asked.requestedPermissions.toList() == listOf(Manifest.permission.CAMERA)) { "Asked for ${asked.requestedPermissions.toList()}" }
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            idle()
        }
        val scan = shadowOf(activity).nextStartedActivityForResult
        check(scan?.intent?.component?.className == CardIOActivity::class.java.name) { "card.io was not started" }
        val (month, year) = expiry.split('/').map { it.trim().toInt() }
        val card = CreditCard(pan, month, 2000 + year, null, null, holder)
        shadowOf(activity).receiveResult(scan.intent, CardIOActivity.RESULT_CARD_INFO, Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, card))
        idle()
    }

    fun webView(): WebView? = activity.window.decorView.views().firstNotNullOfOrNull { it as? WebView }

    /** Waits for the screen's web view (3-D Secure, APS, SBP pages); fails when none shows in [timeoutMs]. */
    fun waitForWebView(timeoutMs: Long = 20_000): WebView {
        val end = System.currentTimeMillis() + timeoutMs
        while (webView() == null && !activity.isFinishing && System.currentTimeMillis() < end) idle(100)
        return webView() ?: error("No web view in ${texts()}")
    }

    /** What the browser does when the customer confirms the 3-D Secure page: posts its form and reports the navigation. */
    fun submitThreeDSecurePage() {
        val web = waitForWebView()
        val url = submitPageForm(shadowOf(web).lastLoadDataWithBaseURL.data)
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        idle()
    }

    /** What the APS page's script does when the customer is done there: calls the SDK's JS bridge. */
    fun finishApsPage() {
        val bridge = shadowOf(waitForWebView()).getJavascriptInterface("EcpMobileSDK") ?: error("No JS bridge on the page")
        bridge.javaClass.getMethod("onPaymentFinished").invoke(bridge)
        idle()
    }

    val resultCode: Int get() = shadowOf(activity).resultCode
    val resultIntent: Intent? get() = shadowOf(activity).resultIntent

    /** Ends the activity (as the host leaves) so that no composition keeps running. */
    fun close() {
        if (!activity.isDestroyed) controller.pause().stop().destroy()
        idle(50)
    }

    companion object {
        private const val STEP_MS = 16L

        /**
         * The gateway the SDK talks to: the stand-in gateway started here once, unless the msdk.apiHost
         * property names another (BuildConfig reads the property once).
         */
        val gateway: StandInGateway? by lazy {
            if (System.getProperty("msdk.apiHost").isNullOrEmpty()) {
                start().also { System.setProperty("msdk.apiHost", it.apiHost) }
            } else null
        }

        /** Where PNGs go: the screenshots property, else target/screenshots. */
        fun screenshot(name: String) = File(System.getProperty("screenshots") ?: "target/screenshots", "$name.png")

        /** Starts PaymentActivity as a host does, with [options], and shows its first frames. */
        fun launch(options: SDKPaymentOptions): UiDriver {
            gateway
            // What the startup provider of the core's manifest does in an app; Robolectric does not run it.
            ContextInitializer().create(RuntimeEnvironment.getApplication())
            // The spinner animates forever: frames run only as idle() moves the clock.
            ShadowChoreographer.setPaused(true)
            val intent = PaymentActivity.createIntent(RuntimeEnvironment.getApplication(), options)
            return UiDriver(Robolectric.buildActivity(PaymentActivity::class.java, intent).setup()).apply { idle() }
        }
    }
}
