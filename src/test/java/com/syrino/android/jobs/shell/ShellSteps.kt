package com.syrino.android.jobs.shell

import androidx.fragment.app.FragmentActivity
import com.syrino.android.StartHarness
import com.syrino.android.contexts.MainActivity

/** Steps only the shell jobs take: the drawer. */
object ShellSteps {

    /** Opens the drawer, as its menu button or a swipe does. */
    fun openDrawer(activity: MainActivity) {
        activity.openDrawer(true)
        StartHarness.settle(activity)
    }

    /** Flips the first switch that [screen] shows, as a finger on it does, and gives it back once the screen settles. */
    fun flipSwitch(activity: FragmentActivity, screen: androidx.fragment.app.Fragment): android.widget.CompoundButton {
        fun find(v: android.view.View): android.widget.CompoundButton? =
            if (v.visibility != android.view.View.VISIBLE) null
            else v as? android.widget.CompoundButton ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val switch = find(screen.requireView())!!
        StartHarness.click(switch)
        StartHarness.settle(activity)
        return switch
    }

    /** The texts the screen of that type shows ("" when none shows). */
    inline fun <reified T : androidx.fragment.app.Fragment> texts(activity: FragmentActivity): List<String> =
        StartHarness.describe(StartHarness.showing<T>(activity)?.view)
}
