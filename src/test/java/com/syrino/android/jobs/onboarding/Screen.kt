package com.syrino.android.jobs.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.syrino.android.StartHarness
import okhttp3.OkHttpClient
import okhttp3.Request
import stubs.backend.BackendServer
import stubs.backend.Store

/** Test-side hands on the screen (tap a control by its text, type into the fields) and reads of the stand-in. */
object Screen {

    fun views(activity: FragmentActivity): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        // Dialogs (the signed-out dialog, ...) draw in windows of their own.
        StartHarness.visibleFragments(activity).filterIsInstance<androidx.fragment.app.DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView }.forEach { walk(it) }
        return out
    }

    /** Taps the control that shows [text] (the last one on screen, as the header may repeat it), then lets the app settle. */
    fun tap(activity: FragmentActivity, text: String) {
        var v: View? = views(activity).filterIsInstance<TextView>().lastOrNull { it.text.toString() == text }
            ?: error("no \"$text\" on screen: ${StartHarness.allTexts(activity)}")
        while (v != null && !v.isClickable) v = v.parent as? View
        checkNotNull(v) { "\"$text\" is not clickable" }.performClick()
        StartHarness.settle(activity)
    }

    /** Taps the control labelled [label] (a tab button by its description, or a Compose entry by its click action), then settles. */
    fun tapControl(activity: FragmentActivity, label: String) {
        fun find(node: SemanticsNode): SemanticsNode? {
            val c = node.config
            val text = c.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
                ?: c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
            if (text?.replace('\n', ' ')?.trim() == label && c.contains(SemanticsActions.OnClick)) return node
            return node.children.firstNotNullOfOrNull { find(it) }
        }
        val view = views(activity).lastOrNull { it.isClickable && it.contentDescription?.toString() == label }
        if (view != null) view.performClick() else {
            val node = views(activity).filterIsInstance<ViewRootForTest>()
                .firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) }
                ?: error("no control \"$label\" on screen")
            node.config[SemanticsActions.OnClick].action!!.invoke()
        }
        StartHarness.settle(activity)
    }

    /** Types [values] into the visible text fields, in screen order. */
    fun type(activity: FragmentActivity, vararg values: String) {
        val fields = views(activity).filterIsInstance<EditText>()
        values.forEachIndexed { i, value -> fields[i].setText(value) }
        StartHarness.settle(activity)
    }

    /** Lets [ms] of the app's clock pass (its delayed steps run), then settles. */
    fun wait(activity: FragmentActivity, ms: Long) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
        StartHarness.settle(activity)
    }

    fun showing(activity: FragmentActivity): List<String> =
        StartHarness.visibleFragments(activity).map { it.javaClass.simpleName }

    fun texts(activity: FragmentActivity): String = StartHarness.allTexts(activity).joinToString("\n")

    fun store(): Store = BackendServer.current()!!.store

    /** A GET on the stand-in with the given Authorization header; returns the HTTP status and body. */
    fun get(path: String, authorization: String): Pair<Int, String> {
        val request = Request.Builder().url(BackendServer.current()!!.url + path).header("Authorization", authorization).build()
        OkHttpClient().newCall(request).execute().use { return it.code to it.body!!.string() }
    }
}
