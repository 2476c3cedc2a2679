package com.syrino.android.jobs.feed

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrino.android.StartHarness
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/** Steps only the feed jobs take: a tap on an icon control, or keys typed into a field, found by its view id; a pull on a feed. */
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
        StartHarness.click(find(activity, id))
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

    /**
     * Pulls the feed of [screen] down from its top, as a finger does on its list, and lets the refresh settle. A
     * device's frame may come between any two of the app's steps: the refresh runs step by step, each followed by a
     * layout of the list, and after no step may the list hold fewer rows than it laid out unless its adapter told it
     * (its next layout with a change pending would throw RecyclerView's "Inconsistency detected").
     */
    fun pullDown(activity: FragmentActivity, screen: Fragment) {
        fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }
        val layout = find(screen.requireView(), SwipeRefreshLayout::class.java)!!
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float, at: Long) =
            layout.dispatchTouchEvent(MotionEvent.obtain(start, start + at, action, layout.width / 2f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 20f, 0)
        for (i in 1..20) touch(MotionEvent.ACTION_MOVE, 20f + i * 30, i * 16L)
        touch(MotionEvent.ACTION_UP, 620f, 340)
        check(layout.isRefreshing) { "the pull did not start a refresh" }
        val list = find(layout, RecyclerView::class.java)!!
        val adapter = list.adapter!!
        var told = false
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { told = true }
            override fun onItemRangeChanged(start: Int, count: Int) { told = true }
            override fun onItemRangeInserted(start: Int, count: Int) { told = true }
            override fun onItemRangeRemoved(start: Int, count: Int) { told = true }
        }
        adapter.registerAdapterDataObserver(observer)
        fun laidOut() = (0 until list.childCount).maxOfOrNull { list.getChildViewHolder(list.getChildAt(it)).layoutPosition + 1 } ?: 0
        var rows = laidOut()
        // The spinner settles by an animation that ends on a drawn frame, which Robolectric does not draw; its end
        // is what hands the pull to the feed's refresh listener.
        val settled = SwipeRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(layout)
        (settled as Animation.AnimationListener).onAnimationEnd(null)
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20_000
        while (layout.isRefreshing && System.currentTimeMillis() < end) {
            if (looper.isIdle) {
                // The stand-in's answers come on their own threads; the app's delayed steps wait for its clock.
                Thread.sleep(2)
                if (looper.isIdle) ShadowSystemClock.advanceBy(Duration.ofMillis(1))
                continue
            }
            looper.runOneTask()
            check(told || adapter.itemCount >= rows) { "the feed's list holds ${adapter.itemCount} rows where it laid out $rows, and its adapter was not told" }
            told = false
            layout.measure(View.MeasureSpec.makeMeasureSpec(layout.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(layout.height, View.MeasureSpec.EXACTLY))
            layout.layout(layout.left, layout.top, layout.right, layout.bottom)
            rows = laidOut()
        }
        adapter.unregisterAdapterDataObserver(observer)
        StartHarness.settle(activity)
    }
}
