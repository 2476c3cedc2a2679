/*
 * Dispatches a click by actionId to one of five owners, casting the untyped view to the type that
 * branch serves; a mismatched id and view throws ClassCastException when clicked.
 */
package app.dispatch13

import android.view.View

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.ui.components.BadgeFlowComponent

internal class MultiActionClickListener(
    private val view: Any?,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> (view as AttributionComponent).run {
                model.signalMoreMenuButtonClick()
            }
            1 -> (view as LegacyCheerBarComponent).run {
                // Only skips the call while a cheer is in progress; this branch does not set the
                // flag itself.
                if (!cheerInProgress) {
                    cheerOrJoin()
                }
            }
            2 -> (view as MNAction?)?.run()
            3 -> (view as SearchSegmentFragment.SegmentAdapter).run {
                val segment: SegmentData =
                    (v.tag as SearchSegmentFragment.SegmentViewHolder).segment
                val fragment: SearchSegmentFragment = fragment
                User.current().setCannedSegment(segment)
                fragment.save()
            }
            else -> (view as BadgeFlowComponent).run {
                model.nextPage()
                addDisplayedBadges()
                addShowMoreOrSeeAllBadge()
                model.markDirty()
            }
        }
    }
}
