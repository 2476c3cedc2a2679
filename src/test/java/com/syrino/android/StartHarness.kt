package com.syrino.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.junit.rules.ExternalResource
import stubs.backend.BackendServer
import stubs.backend.Store

/**
 * Test-side driver for the start: runs the backend stand-in, starts MainActivity as Android would
 * (the manifest's MBApplication is already created by Robolectric) and reads what the screen shows.
 */
object StartHarness {

    const val MEMBER_EMAIL = "ana@syrino.test"
    const val MEMBER_PASSWORD = "ana-pass-1"

    /** Starts the stand-in at server_url's port, unless a stand-in already serves it (the README's own command). */
    fun startBackend() {
        if (BackendServer.current() != null) return
        try {
            BackendServer.start(BackendServer.DEFAULT_PORT)
        } catch (e: java.net.BindException) {
            println("A backend stand-in already listens on port ${BackendServer.DEFAULT_PORT}; using it")
        }
    }

    fun stopBackend() = BackendServer.shutdown()

    /** A job-test class's rule: `@JvmField @ClassRule val backend = StartHarness.backend()` starts and stops the stand-in. */
    fun backend(): ExternalResource = object : ExternalResource() {
        override fun before() = startBackend()
        override fun after() = stopBackend()
    }

    /** The stand-in's state, for a test's own reads and calls (another member's act, an expired token, paid billing). */
    fun store(): Store = BackendServer.current()!!.store

    const val NETWORK_ID = 156L

    /** Status and JSON body of a call to the stand-in's network API as the signed-in member (the token the app holds). */
    fun api(method: String, path: String, body: String? = null, token: String = AppSession.getUserToken(NETWORK_ID)): Pair<Int, com.google.gson.JsonElement?> =
        http(method, "api/v1/networks/$NETWORK_ID/$path", "Bearer $token", body)

    /** Status and JSON body of a call to the stand-in at [path] (from its root) with the given Authorization header. */
    fun http(method: String, path: String, authorization: String, body: String? = null): Pair<Int, com.google.gson.JsonElement?> {
        val base = BackendServer.current()?.url ?: "http://localhost:${BackendServer.DEFAULT_PORT}/"
        val c = java.net.URL(base + path).openConnection() as java.net.HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", authorization)
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = c.responseCode
        val text = (if (code < 400) c.inputStream else c.errorStream)?.reader()?.readText()
        val json = text?.trim()?.takeIf { it.startsWith("{") || it.startsWith("[") }?.let { com.google.gson.JsonParser.parseString(it) }
        return code to json
    }

    /**
     * A new member who joins at the stand-in (the test's own call, as another device would), so jobs that change
     * or end an account leave the seed members as they are. Returns the email; the password is [NEW_PASSWORD].
     */
    fun newMember(name: String): String {
        val app = http("POST", "api/v1/tokens", "Basic dGVzdDp0ZXN0").second!!.asJsonObject.get("token").asString
        val email = "$name.${System.nanoTime()}@syrino.test"
        val (code, _) = http("POST", "api/v1/networks/$NETWORK_ID/users", "Bearer $app",
            """{"email":"$email","password":"$NEW_PASSWORD","first_name":"${name.replaceFirstChar { it.uppercase() }}","last_name":"Test"}""")
        check(code == 200) { "sign-up at the stand-in failed: $code" }
        return email
    }

    const val NEW_PASSWORD = "new-pass-1"

    /** Another member's token, signed in at the stand-in by the test's own call (as that member's device would), for [api]'s token. */
    fun signIn(email: String, password: String): String {
        val app = http("POST", "api/v1/tokens", "Basic dGVzdDp0ZXN0").second!!.asJsonObject.get("token").asString
        val (code, json) = http("POST", "api/v1/networks/$NETWORK_ID/user_access_tokens", "Bearer $app", """{"email":"$email","password":"$password"}""")
        check(code == 200) { "sign-in at the stand-in failed: $code" }
        return json!!.asJsonObject.get("token").asString
    }

    /** The activities [launch] started; one that an earlier test left running is ended before the next test's start, as its process would be. */
    private val started = mutableListOf<ActivityController<MainActivity>>()

    /** Starts MainActivity, with a VIEW intent when a deep link is given, and lets the start settle. */
    fun launch(link: String? = null): ActivityController<MainActivity> {
        for (old in started.filter { it.get().application !== org.robolectric.RuntimeEnvironment.getApplication() }) {
            // The window's pending redraw went with the earlier test's looper, so its removal, after the destroy, may throw.
            if (!old.get().isDestroyed) try { close(old) } catch (e: IllegalStateException) { }
            started.remove(old)
        }
        if (System.getProperty("start.debug").toBoolean() && timber.log.Timber.treeCount == 0) {
            timber.log.Timber.plant(object : timber.log.Timber.Tree() {
                override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                    println("T/$priority $message"); t?.printStackTrace(System.out)
                }
            })
            val app = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { th, e -> println("UNCAUGHT in ${th.name}"); e.printStackTrace(System.out); app?.uncaughtException(th, e) }
        }
        val controller = if (link.isNullOrBlank()) {
            Robolectric.buildActivity(MainActivity::class.java)
        } else {
            Robolectric.buildActivity(
                MainActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse(link))
            )
        }
        controller.setup()
        started.add(controller)
        settle(controller.get())
        return controller
    }

    /**
     * A member's start: a first start signs in through the app's own call (the app keeps the token),
     * then the app starts again, as after a relaunch, and opens [link] when given.
     */
    fun launchSignedIn(link: String? = null, email: String = MEMBER_EMAIL, password: String = MEMBER_PASSWORD): ActivityController<MainActivity> {
        val first = launch()
        val result = signInAsMember(first.get(), email, password)
        check(result?.isSuccess() == true) { "sign-in failed: ${result?.originalError?.message}" }
        close(first)
        return launch(link)
    }

    fun close(controller: ActivityController<MainActivity>) {
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs the main looper and waits for the OkHttp / Rx background work to post back, until what
     * the screen shows has not changed for a second, or the time is up.
     */
    fun settle(activity: Activity, timeoutMs: Long = 20_000) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        var last = ""
        var stableSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            looper.idleFor(java.time.Duration.ofMillis(50))
            val now = snapshot(activity)
            if (now != last) {
                last = now
                stableSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - stableSince >= 1_000) {
                return
            }
            Thread.sleep(50)
        }
    }

    /** Signs in through the app's own sign-in call against the stand-in; the app keeps the token. */
    fun signInAsMember(activity: MainActivity, email: String = MEMBER_EMAIL, password: String = MEMBER_PASSWORD): AppSessionResult? {
        var result: AppSessionResult? = null
        val credentials = ExternalUserCredentials()
        credentials.email = email
        credentials.setPassword(password, password)
        if (!AppSession.hasIntermediateNetwork) AppSession.setIntermediateNetwork(AppConfig.getPrimaryNetwork())
        AppSession.intermediateSignIn(activity, credentials, MNConsumer { result = it })
        val end = System.currentTimeMillis() + 20_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(50)
        }
        settle(activity)
        return result
    }

    /** The fragments that are resumed and visible, outermost first. */
    fun visibleFragments(activity: FragmentActivity): List<Fragment> {
        val out = ArrayList<Fragment>()
        fun walk(fm: FragmentManager) {
            for (f in fm.fragments) {
                if (f.isResumed && f.isVisible) {
                    out.add(f)
                    walk(f.childFragmentManager)
                }
            }
        }
        walk(activity.supportFragmentManager)
        return out
    }

    /** Visible texts and controls of one view tree, one per line. */
    fun describe(root: View?): List<String> {
        val lines = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            val label = when (v) {
                is EditText -> "[edit] ${v.text.toString().ifEmpty { v.hint ?: "" }}"
                is CheckBox -> "[check${if (v.isChecked) " on" else ""}] ${v.text}"
                is Button -> "[button] ${v.text}"
                is TextView -> if (v.text.isNullOrBlank()) null else (if (v.isClickable) "[link] " else "") + v.text
                is ImageButton -> "[button] ${v.contentDescription ?: ""}"
                else -> if (v.isClickable && !v.contentDescription.isNullOrBlank()) "[control] ${v.contentDescription}" else null
            }
            if (label != null) lines.add(label.toString().replace('\n', ' ').trim())
            if (v is ViewRootForTest) composeTexts(v.semanticsOwner.unmergedRootSemanticsNode, lines)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        if (root != null) walk(root)
        return lines
    }

    /** Texts and clickable labels of a Compose view, from its semantics tree. */
    private fun composeTexts(node: SemanticsNode, lines: MutableList<String>) {
        val config = node.config
        val text = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: config.getOrNull(SemanticsProperties.EditableText)?.text
            ?: config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        if (!text.isNullOrBlank()) {
            val control = if (config.contains(SemanticsActions.OnClick)) "[control] " else ""
            lines.add(control + text.replace('\n', ' ').trim())
        }
        node.children.forEach { composeTexts(it, lines) }
    }

    /** What the screen shows, by screen: each visible fragment with the texts of its own view. */
    fun screens(activity: FragmentActivity): LinkedHashMap<String, List<String>> {
        val result = LinkedHashMap<String, List<String>>()
        for (f in visibleFragments(activity)) {
            result[f.javaClass.simpleName] = describe(f.view)
        }
        if (result.isEmpty()) result[activity.javaClass.simpleName] = describe(activity.window.decorView)
        return result
    }

    fun allTexts(activity: FragmentActivity): List<String> = describe(activity.window.decorView)

    fun print(activity: FragmentActivity) {
        for ((screen, lines) in screens(activity)) {
            println("== $screen")
            lines.forEach { println("   $it") }
        }
    }

    private fun snapshot(activity: Activity): String =
        if (activity is FragmentActivity) visibleFragments(activity).joinToString { it.javaClass.name } + "|" + allTexts(activity).joinToString("|")
        else ""

    /** The views a finger can reach: an open popup list, dialog windows and the visible screens, top-most first, then the activity's. */
    fun roots(activity: FragmentActivity): List<View> =
        listOfNotNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.contentView) +
            visibleFragments(activity).filterIsInstance<androidx.fragment.app.DialogFragment>().mapNotNull { it.dialog?.window?.decorView } +
            visibleFragments(activity).mapNotNull { it.view }.reversed() + activity.window.decorView

    /**
     * Taps the control that shows [text] (a view's text or description, or a Compose node's text, test tag or
     * description; the nearest clickable holder gets the tap), scrolling lazy lists to reach it, then settles.
     * In one screen the last match wins (a title may repeat a button's words), the first with [first]; [within]: the
     * test tag of the Compose row the node must sit in.
     */
    fun tap(activity: FragmentActivity, text: String, within: String? = null, first: Boolean = false) {
        val roots = roots(activity)
        var found = roots.any { tapIn(it, text, within, first) }
        var scrolls = 0
        while (!found && scrolls++ < 30 && roots.any { scrollLists(it) }) found = roots.any { tapIn(it, text, within, first) }
        check(found) { "nothing shows \"$text\":\n" + allTexts(activity).joinToString("\n") }
        settle(activity)
    }

    /** Taps [text] on one screen's own view ([screen]), where the same words also show on a screen behind it. */
    fun tapOn(activity: FragmentActivity, screen: Fragment, text: String) {
        check(tapIn(screen.requireView(), text, null)) { "${screen.javaClass.simpleName} shows no \"$text\":\n" + describe(screen.view).joinToString("\n") }
        settle(activity)
    }

    private fun tapIn(root: View, text: String, within: String?, first: Boolean = false): Boolean {
        val views = ArrayList<View>()
        val composed = ArrayList<ViewRootForTest>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) composed.add(v)
            if (within == null && ((v is TextView && v.text?.toString()?.trim() == text) || v.contentDescription?.toString() == text)) views.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        if (composed.any { tapNode(it.semanticsOwner.unmergedRootSemanticsNode, text, within) }) return true
        var target: View? = (if (first) views.firstOrNull() else views.lastOrNull()) ?: return false
        while (target != null && !target.isClickable) {
            // A row of a list (a drop-down's option) is tapped through its list, as a finger's tap reaches it.
            (target.parent as? android.widget.AdapterView<*>)?.let { l -> val i = l.getPositionForView(target); l.performItemClick(target, i, l.getItemIdAtPosition(i)); return true }
            target = target.parent as? View
        }
        click(target ?: views.last(), "\"$text\"")
        return true
    }

    /** Clicks [view] as a finger does: a disabled control takes no tap (performClick would still run its listener). */
    fun click(view: View, what: String = view.toString()): Boolean {
        check(view.isEnabled) { "$what is disabled" }
        return view.performClick()
    }

    private fun tapNode(node: SemanticsNode, text: String, within: String?): Boolean {
        for (child in node.children) if (tapNode(child, text, within)) return true
        val c = node.config
        val shown = c.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }?.replace('\n', ' ')?.trim()
        val matches = shown == text || c.getOrNull(SemanticsProperties.TestTag) == text ||
            c.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true
        if (!matches || (within != null && generateSequence(node) { it.parent }.none { it.config.getOrNull(SemanticsProperties.TestTag) == within })) return false
        var n: SemanticsNode? = node
        while (n != null && !n.config.contains(SemanticsActions.OnClick)) n = n.parent
        val action = n?.config?.getOrNull(SemanticsActions.OnClick)?.action ?: return false
        check(SemanticsProperties.Disabled !in n.config) { "\"$text\" is disabled" }
        action.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    /** Scrolls each lazy list under [root] a step down; true when one moved. */
    private fun scrollLists(root: View): Boolean {
        var scrolled = false
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsActions.ScrollBy)?.action?.let { if (it(0f, 150f)) scrolled = true }
            n.children.forEach { walk(it) }
        }
        fun views(x: View) {
            if (x is ViewRootForTest) walk(x.semanticsOwner.unmergedRootSemanticsNode)
            if (x is ViewGroup) for (i in 0 until x.childCount) views(x.getChildAt(i))
        }
        views(root)
        shadowOf(Looper.getMainLooper()).idle()
        return scrolled
    }

    /** Types [values] into the visible text fields of the top-most screen, in screen order, then settles. */
    fun type(activity: FragmentActivity, vararg values: String) {
        val fields = fields(activity)
        values.forEachIndexed { i, value -> fields[i].setText(value) }
        settle(activity)
    }

    /** Types [values] as a keyboard does, key by key at the cursor, each key handled before the next, into the visible text fields of the top-most screen, in screen order, then settles. */
    fun typeKeys(activity: FragmentActivity, vararg values: String) {
        val fields = fields(activity)
        values.forEachIndexed { i, value ->
            fields[i].requestFocus()
            value.forEach { fields[i].text.insert(fields[i].selectionStart.coerceAtLeast(0), it.toString()); shadowOf(Looper.getMainLooper()).idle() }
        }
        settle(activity)
    }

    private fun fields(activity: FragmentActivity): List<EditText> {
        val fields = ArrayList<EditText>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is EditText) fields.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots(activity).firstOrNull { r -> walk(r); fields.isNotEmpty() }
        return fields
    }

    /** Taps the shown image drawn from the drawable [iconRes] (an icon with no words, e.g. a title's "more"), then settles. */
    fun tapIcon(activity: FragmentActivity, iconRes: Int) {
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is android.widget.ImageView && v.drawable?.let { shadowOf(it).createdFromResId } == iconRes) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var target = roots(activity).firstNotNullOfOrNull { find(it) } ?: error("no icon $iconRes:\n" + allTexts(activity).joinToString("\n"))
        while (!target.isClickable && target.parent is View) target = target.parent as View
        click(target, "icon $iconRes")
        settle(activity)
    }

    /** The bottom tab whose label is [label]. */
    private fun tab(activity: FragmentActivity, label: String): com.google.android.material.tabs.TabLayout.Tab {
        val bar = showing<com.syrino.android.app.navigation.bottom.MainFragment>(activity)!!.binding.tabLayout
        return (0 until bar.tabCount).map { bar.getTabAt(it)!! }.firstOrNull { t ->
            t.text?.toString() == label || describe(t.view).any { it.endsWith(label) }
        } ?: error("no tab \"$label\"")
    }

    /** Taps the bottom tab whose label is [label], as a finger on the tab bar would. */
    fun tapTab(activity: FragmentActivity, label: String) {
        tab(activity, label).view.performClick()
        settle(activity)
    }

    /** What the badge over the bottom tab [label] shows (its count), or null while it shows none. */
    fun badge(activity: FragmentActivity, label: String): String? = describe(tab(activity, label).customView).singleOrNull()

    /** Settles again until [done] holds (an answer that comes after the screen fell quiet, e.g. Stripe's for a card), at most [timeoutMs]. */
    fun settleUntil(activity: FragmentActivity, timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) settle(activity, 2_000)
    }

    /** Lets [ms] of the app's clock pass (its delayed steps run), then settles. */
    fun wait(activity: FragmentActivity, ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
        settle(activity)
    }

    /** What the screens show while the visible lists are scrolled down, step by step, to their end or until [found] holds (as a finger reads a feed or list). */
    fun scrolledTexts(activity: FragmentActivity, found: (Set<String>) -> Boolean = { false }): Set<String> {
        val lists = ArrayList<androidx.recyclerview.widget.RecyclerView>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            // A list sits in several roots (its screen's view, the screens around it, the window): each is scrolled once a step.
            if (v is androidx.recyclerview.widget.RecyclerView && v.height > 0 && v !in lists) lists.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots(activity).forEach { walk(it) }
        val shown = LinkedHashSet<String>()
        for (step in 0 until 30) {
            shown += screens(activity).values.flatten()
            if (found(shown) || lists.none { it.canScrollVertically(1) }) break
            lists.forEach { it.scrollBy(0, it.height / 2) }
            settle(activity)
        }
        return shown
    }

    /** Whether the screens show all [texts], each within a line, once the visible lists are scrolled down to them. */
    fun seen(activity: FragmentActivity, vararg texts: String): Boolean {
        val shown = scrolledTexts(activity) { s -> texts.all { t -> s.any { t in it } } }
        return texts.all { t -> shown.any { t in it } }
    }

    /** The shown view whose text is [text] (the last on the top-most screen, as [tap] picks it), to check where it sits. */
    fun viewOf(activity: FragmentActivity, text: String): View? {
        var found: View? = null
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text?.toString()?.trim() == text) found = v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots(activity).firstOrNull { walk(it); found != null }
        return found
    }

    /** Where [v]'s top sits on the screen. */
    fun top(v: View): Int = IntArray(2).also { v.getLocationInWindow(it) }[1]

    /** The resumed, visible fragment of that type, if one shows. */
    inline fun <reified T : Fragment> showing(activity: FragmentActivity): T? = visibleFragments(activity).filterIsInstance<T>().lastOrNull()

    /** The URL the first WebView under [root] was asked to load. */
    fun loadedUrl(root: View?): String? {
        if (root is android.webkit.WebView) return shadowOf(root).lastLoadedUrl
        if (root is ViewGroup) for (i in 0 until root.childCount) loadedUrl(root.getChildAt(i))?.let { return it }
        return null
    }

    fun isMainTabsShowing(): Boolean = com.syrino.android.app.navigation.FragmentNavigator.isMainFragmentShowing()
}
