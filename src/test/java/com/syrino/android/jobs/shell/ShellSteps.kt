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

    /** The texts the screen of that type shows ("" when none shows). */
    inline fun <reified T : androidx.fragment.app.Fragment> texts(activity: FragmentActivity): List<String> =
        StartHarness.describe(StartHarness.showing<T>(activity)?.view)
}
