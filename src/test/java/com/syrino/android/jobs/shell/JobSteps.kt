package com.syrino.android.jobs.shell

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.syrino.android.StartHarness
import com.syrino.android.app.managers.AppSession
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf

/** Steps the shell, notifications, search and web UI job tests share: taps by text, and reads of the stand-in. */
object JobSteps {

    private val http = OkHttpClient()

    /** GET on the stand-in's network API as the signed-in member (the token the app holds). */
    fun get(path: String): JsonElement = call(Request.Builder().url(url(path)).get())

    fun put(path: String, json: String = "{}"): JsonElement =
        call(Request.Builder().url(url(path)).put(json.toRequestBody("application/json".toMediaType())))

    private fun url(path: String) = "http://localhost:8089/api/v1/networks/156/$path"

    private fun call(builder: Request.Builder): JsonElement =
        http.newCall(builder.header("Authorization", "Bearer " + AppSession.userToken).build()).execute().use {
            check(it.isSuccessful) { "HTTP ${it.code} for ${it.request.url}" }
            JsonParser.parseString(it.body!!.string())
        }

    /** Taps the view or Compose node that shows [text] (or carries it as test tag); the nearest clickable holder gets the tap. */
    fun tap(activity: FragmentActivity, text: String, within: String? = null) {
        // Rows of a lazy list below the fold are composed once the list scrolls to them.
        // Screens shown in a FullScreenContainerDialog live in the dialog's own window.
        val roots = listOf(activity.window.decorView) + StartHarness.visibleFragments(activity).reversed().mapNotNull { it.view }
        var found = roots.any { tapIn(it, text, within) }
        var scrolls = 0
        while (!found && scrolls++ < 30 && roots.any { scrollLists(it) }) found = roots.any { tapIn(it, text, within) }
        check(found) { "nothing shows \"$text\":\n" + StartHarness.allTexts(activity).joinToString("\n") }
        StartHarness.settle(activity)
    }

    private fun tapIn(v: View, text: String, within: String?): Boolean {
        if (v.visibility != View.VISIBLE) return false
        if (v is ViewRootForTest && tapNode(v.semanticsOwner.unmergedRootSemanticsNode, text, within)) return true
        if (v is ViewGroup) for (i in 0 until v.childCount) if (tapIn(v.getChildAt(i), text, within)) return true
        if (within == null && (v is TextView && v.text?.toString() == text) || v.contentDescription?.toString() == text) {
            var target: View? = v
            while (target != null && !target.isClickable) target = target.parent as? View
            (target ?: v).performClick()
            return true
        }
        return false
    }

    private fun scrollLists(v: View): Boolean {
        var scrolled = false
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsActions.ScrollBy)?.action?.let { if (it(0f, 150f)) scrolled = true }
            n.children.forEach { walk(it) }
        }
        fun views(x: View) {
            if (x is ViewRootForTest) walk(x.semanticsOwner.unmergedRootSemanticsNode)
            if (x is ViewGroup) for (i in 0 until x.childCount) views(x.getChildAt(i))
        }
        views(v)
        shadowOf(Looper.getMainLooper()).idle()
        return scrolled
    }

    /** The URL the first WebView under [root] was asked to load. */
    fun loadedUrl(root: View?): String? {
        if (root is android.webkit.WebView) return shadowOf(root).lastLoadedUrl
        if (root is ViewGroup) for (i in 0 until root.childCount) loadedUrl(root.getChildAt(i))?.let { return it }
        return null
    }

    /** [within]: the test tag of a Compose row the node must sit in (the drawer shows "Events" as a feature and as a space). */
    private fun tapNode(node: SemanticsNode, text: String, within: String?): Boolean {
        for (child in node.children) if (tapNode(child, text, within)) return true
        val c = node.config
        val shown = c.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val matches = shown == text || c.getOrNull(SemanticsProperties.TestTag) == text || c.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true
        if (matches && (within == null || generateSequence(node) { it.parent }.any { it.config.getOrNull(SemanticsProperties.TestTag) == within })) {
            var n: SemanticsNode? = node
            while (n != null && !n.config.contains(SemanticsActions.OnClick)) n = n.parent
            val action = n?.config?.getOrNull(SemanticsActions.OnClick)?.action ?: return false
            action.invoke()
            shadowOf(Looper.getMainLooper()).idle()
            return true
        }
        return false
    }

    /** Opens the drawer, as its menu button does. */
    fun openDrawer(activity: com.syrino.android.contexts.MainActivity) {
        activity.openDrawer(true)
        StartHarness.settle(activity)
    }

    /** Taps the bottom tab whose label is [label], as a finger on the tab bar would. */
    fun tapTab(activity: FragmentActivity, label: String) {
        val bar = StartHarness.visibleFragments(activity).filterIsInstance<com.syrino.android.app.navigation.bottom.MainFragment>().first().binding.tabLayout
        val tab = (0 until bar.tabCount).map { bar.getTabAt(it)!! }.firstOrNull { t ->
            t.text?.toString() == label || StartHarness.describe(t.view).any { it.endsWith(label) }
        } ?: error("no tab \"$label\"")
        tab.view.performClick()
        StartHarness.settle(activity)
    }

    /** The resumed, visible fragment of that type, if one shows. */
    inline fun <reified T : Fragment> showing(activity: FragmentActivity): T? =
        StartHarness.visibleFragments(activity).filterIsInstance<T>().lastOrNull()

    /** The texts the named screen shows. */
    fun texts(fragment: Fragment?): List<String> = StartHarness.describe(fragment?.view)
}
