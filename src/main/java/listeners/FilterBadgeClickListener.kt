package listeners

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.BadgeView

/**
 * Tapping the filter badge of a tabbed screen lists its tabs; picking one switches to it, which
 * also puts that tab's title on the badge.
 */
class FilterBadgeClickListener(
    private val fragment: LegacyBaseTabbedParentFragment,
    private val badge: BadgeView
) : View.OnClickListener {

    override fun onClick(view: View) {
        DialogUtil.showMenu(fragment.childTabs.mapIndexed { index, tab ->
            ActionWithTitle(tab.title, MNAction { fragment.switchToChild(index) })
        })
    }
}
