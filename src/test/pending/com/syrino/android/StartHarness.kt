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

    fun startBackend() {
        if (BackendServer.current() == null) BackendServer.start(BackendServer.DEFAULT_PORT)
    }

    fun stopBackend() = BackendServer.shutdown()

    /** Starts MainActivity, with a VIEW intent when a deep link is given, and lets the start settle. */
    fun launch(link: String? = null): ActivityController<MainActivity> {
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
            looper.idle()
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
            shadowOf(Looper.getMainLooper()).idle()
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
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        if (root != null) walk(root)
        return lines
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
