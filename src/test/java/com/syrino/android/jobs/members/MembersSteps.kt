package com.syrino.android.jobs.members

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.StartHarness
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.ui.views.AvatarView

/** Members area steps: reading a member list the way a finger scrolls through it. */
object MembersSteps {

    /** What the screens show while the visible lists are scrolled down, step by step, to their end. */
    fun scrolledTexts(activity: FragmentActivity): Set<String> {
        val lists = ArrayList<RecyclerView>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is RecyclerView && v.height > 0) lists.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        StartHarness.roots(activity).forEach { walk(it) }
        val shown = LinkedHashSet<String>()
        for (step in 0 until 30) {
            shown += StartHarness.screens(activity).values.flatten()
            if (lists.none { it.canScrollVertically(1) }) break
            lists.forEach { it.scrollBy(0, it.height / 2) }
            StartHarness.settle(activity)
        }
        return shown
    }

    /** Whose pictures the completed prompt cards' avatar bars show (the bar shows no names; each avatar is its member's). */
    fun promptAvatarNames(activity: FragmentActivity): Set<String> {
        val names = LinkedHashSet<String>()
        fun walk(v: View, inCard: Boolean) {
            if (v.visibility != View.VISIBLE) return
            if (inCard && v is AvatarView) names.add(v.model.person.fullName)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), inCard || v is LargeCompletePromptView)
        }
        StartHarness.roots(activity).forEach { walk(it, false) }
        return names
    }
}
