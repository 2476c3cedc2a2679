package com.syrino.android.jobs.feed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import org.robolectric.Shadows.shadowOf
import com.syrino.android.StartHarness

/** Steps only the feed jobs take: a tap or long press on an icon control, found by its view id or its icon. */
object FeedSteps {

    /** The first visible view that [matches] on the top-most screen that has one. */
    private fun find(activity: FragmentActivity, what: String, matches: (View) -> Boolean): View {
        fun walk(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (matches(v)) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        return StartHarness.roots(activity).firstNotNullOfOrNull { walk(it) } ?: error("no $what:\n" + StartHarness.screens(activity))
    }

    fun find(activity: FragmentActivity, id: Int): View = find(activity, activity.resources.getResourceEntryName(id)) { it.id == id }

    /** Taps the control that shows the icon [drawable] (a title bar's more or create icon). */
    fun tapIcon(activity: FragmentActivity, drawable: Int) {
        var v: View? = find(activity, activity.resources.getResourceEntryName(drawable)) {
            it is ImageView && it.drawable != null && shadowOf(it.drawable).createdFromResId == drawable
        }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        StartHarness.settle(activity)
    }

    fun click(activity: FragmentActivity, id: Int) {
        find(activity, id).performClick()
        StartHarness.settle(activity)
    }

    fun longPress(activity: FragmentActivity, id: Int) {
        find(activity, id).performLongClick()
        StartHarness.settle(activity)
    }
}
