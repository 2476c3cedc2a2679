package com.syrino.android.jobs.members

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.syrino.android.StartHarness
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.ui.views.AvatarView

/** Members area steps. */
object MembersSteps {

    /** Opens the more menu of the profile that shows, and its "MORE ▾" entry (block and report). */
    fun tapProfileMore(activity: FragmentActivity) {
        StartHarness.tapIcon(activity, com.syrino.android.R.drawable.more_24)
        StartHarness.tap(activity, "MORE ▾")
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
