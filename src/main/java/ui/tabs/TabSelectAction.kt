/*
 * Switches the fragment's tab pager to the chosen position and copies that tab's title onto the
 * badge, using an empty title when the tab is null.
 */
package ui.tabs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.views.BadgeView
import java.io.Serializable

class TabSelectAction(
    val fragment: LegacyBaseTabbedParentFragment,
    val position: Int,
    val badge: BadgeView
) : MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        fragment.binding.noSwipeTabPager.setCurrentItem(position)
        val tab = fragment.childTabs[position]
        val title = tab?.title ?: ""
        badge.setTitle(title)
    }
}
