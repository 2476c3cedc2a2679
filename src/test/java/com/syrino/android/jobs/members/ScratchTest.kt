package com.syrino.android.jobs.members

import android.view.View
import android.view.ViewGroup
import com.syrino.android.StartHarness
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    companion object { @JvmField @ClassRule val backend = StartHarness.backend() }

    @Test
    fun scratch() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/members/all")
        val a = c.get()
        fun dump(v: View, d: Int) {
            println("  ".repeat(d) + v.javaClass.simpleName + " vis=" + v.visibility + " " + v.width + "x" + v.height + (if (v is android.widget.TextView) " '" + v.text + "'" else ""))
            if (v is ViewGroup && d < 30) for (i in 0 until v.childCount) dump(v.getChildAt(i), d + 1)
        }
        for (f in a.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments.flatMap { x -> listOf(x) + x.childFragmentManager.fragments.flatMap { y -> listOf(y) + y.childFragmentManager.fragments } } }) {
            if (f is SpaceMembersListFragment) {
                println("LIST type=" + f.membersListType + " resumed=" + f.isResumed + " items=" + f.membersAdapter.items.size + " count=" + f.membersAdapter.itemCount)
                f.rootView?.let { dump(it, 1) }
            }
            if (f is com.syrino.android.features.members.screens.SpaceMembersFragment) {
                var p: View? = f.view
                while (p != null) { println("UP " + p.javaClass.name + " " + p.width + "x" + p.height + " lp=" + p.layoutParams?.height + " id=" + (try { p.resources.getResourceEntryName(p.id) } catch (e: Exception) { "-" })); p = p.parent as? View }
            }
        }
        StartHarness.close(c)
    }
}
