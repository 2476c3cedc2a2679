package com.syrino.android.jobs.shell

import androidx.fragment.app.FragmentActivity
import com.syrino.android.StartHarness
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.contexts.MainActivity

/** Steps only the shell jobs take: the drawer and the bottom tab bar. */
object ShellSteps {

    /** Opens the drawer, as its menu button or a swipe does. */
    fun openDrawer(activity: MainActivity) {
        activity.openDrawer(true)
        StartHarness.settle(activity)
    }

    /** Taps the bottom tab whose label is [label], as a finger on the tab bar would. */
    fun tapTab(activity: FragmentActivity, label: String) {
        val bar = StartHarness.showing<MainFragment>(activity)!!.binding.tabLayout
        val tab = (0 until bar.tabCount).map { bar.getTabAt(it)!! }.firstOrNull { t ->
            t.text?.toString() == label || StartHarness.describe(t.view).any { it.endsWith(label) }
        } ?: error("no tab \"$label\"")
        tab.view.performClick()
        StartHarness.settle(activity)
    }

    /** The texts the screen of that type shows ("" when none shows). */
    inline fun <reified T : androidx.fragment.app.Fragment> texts(activity: FragmentActivity): List<String> =
        StartHarness.describe(StartHarness.showing<T>(activity)?.view)
}
