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
import stubs.backend.BackendServer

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

    /** Starts MainActivity, with a VIEW intent when a deep link is given, and lets the start settle. */
    fun launch(link: String? = null): ActivityController<MainActivity> {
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

    fun isMainTabsShowing(): Boolean = com.syrino.android.app.navigation.FragmentNavigator.isMainFragmentShowing()
}
