/*
 * Moves the members fragment's view pager to a fixed tab and shows that tab's title on the badge
 * view.
 */
package app.members

import androidx.viewpager.widget.ViewPager
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.views.BadgeView
import java.io.Serializable

class BadgeTabAction(
    val fragment: SpaceMembersFragment,
    val position: Int,
    val actionsBadge: BadgeView
) : MNAction, Serializable {
    override fun runThrows() {
        val viewpager: ViewPager = fragment.binding.viewpager
        viewpager.currentItem = position
        // position must be a valid index into fragment.tabs, or the lookup throws; by then the
        // pager has already moved.
        actionsBadge.setTitle(
            fragment.tabs[position].title)
    }
}
