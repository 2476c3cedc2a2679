/*
 * Helpers that search a possibly null FragmentManager for an MBFragment, checking attached
 * fragments before back stack entries, and that print its state to standard output.
 */
package com.syrino.android.extensions

import androidx.fragment.app.FragmentManager
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.fragments.MBFragment
import java.io.PrintWriter

fun FragmentManager?.findFirstMatch(predicate: (MBFragment) -> Boolean): MBFragment? {
    if (this == null) return null

    // First check attached fragments
    this.fragments.reversed().forEach { fragment ->
        if (fragment is MBFragment && predicate(fragment)) return fragment
    }

    // If not found in attached fragments, check back stack
    this.let { fm ->
        val backStackCount = fm.backStackEntryCount
        // Walks the back stack from the newest entry down; an entry whose name matches no fragment
        // tag gives null and is skipped.
        for (i in backStackCount - 1 downTo 0) {
            val backStackEntry = fm.getBackStackEntryAt(i)
            val fragment = fm.findFragmentByTag(backStackEntry.name)
            if (fragment is MBFragment && predicate(fragment)) return fragment
        }
    }

    return null
}

@Suppress("UNCHECKED_CAST")
fun <T : MBFragment> FragmentManager?.findFragmentByClass(fragmentClass: Class<T>): T? {
    // Matches subclasses too, so the result may be a subtype of fragmentClass.
    return findFirstMatch { fragmentClass.isAssignableFrom(it::class.java) } as T?
}

fun FragmentManager?.dumpFragmentManager() {
    this?.dump("", null, PrintWriter(System.out, true), arrayOf())
}

fun dumpFragmentManager() {
    MBApplication.mainActivity.supportFragmentManager.dumpFragmentManager()
}
