package com.syrino.android.jobs.feed

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.syrino.android.StartHarness
import org.robolectric.Shadows.shadowOf

/** Steps only the feed jobs take: a tap on an icon control, or keys typed into a field, found by its view id. */
object FeedSteps {

    /** The first visible view with [id] on the top-most screen that has one. */
    fun find(activity: FragmentActivity, id: Int): View {
        fun walk(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v.id == id) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        return StartHarness.roots(activity).firstNotNullOfOrNull { walk(it) }
            ?: error("no view ${activity.resources.getResourceEntryName(id)}:\n" + StartHarness.screens(activity))
    }

    fun click(activity: FragmentActivity, id: Int) {
        find(activity, id).performClick()
        StartHarness.settle(activity)
    }

    /** Types [text] into the field with [id] key by key at its cursor, as a keyboard does, then settles. */
    fun typeKeys(activity: FragmentActivity, id: Int, text: String) {
        val field = find(activity, id) as EditText
        field.requestFocus()
        text.forEach { field.text.insert(field.selectionStart.coerceAtLeast(0), it.toString()) }
        StartHarness.settle(activity)
    }

    /** A web view runs no script here: plays the window-load script of the last page showing [text] (it calls the page's bridge), then settles. */
    fun pageLoaded(activity: FragmentActivity, text: String) {
        fun webViews(v: View): List<WebView> = if (v is WebView) listOf(v) else (0 until ((v as? ViewGroup)?.childCount ?: 0)).flatMap { webViews((v as ViewGroup).getChildAt(it)) }
        val page = shadowOf(StartHarness.roots(activity).flatMap(::webViews).last { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains(text) == true })
        val bridge = page.getJavascriptInterface("MBAndroid")
        bridge.javaClass.getMethod("onWindowLoaded").apply { isAccessible = true }.invoke(bridge)
        StartHarness.settle(activity)
    }
}
