/*
 * On a badge click, builds a small menu with one entry per child tab of the fragment and shows it;
 * picking an entry runs a TabSelectAction with that tab's index.
 */
package ui.tabs

import android.view.View
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.views.BadgeView

class TabBadgeClickListener(
    val fragment: LegacyBaseTabbedParentFragment,
    val badge: BadgeView
) : View.OnClickListener {
    override fun onClick(view: View) {
        val menu = SmallDialog.SmallDialogBuilder()
        for (i in 0 until fragment.childTabs.size) {
            val tab = fragment.childTabs[i]
            // A null tab still gets an entry, titled with an empty string, so menu positions stay
            // aligned with tab indices.
            val title = tab?.title ?: ""
            menu.addAction(ActionWithTitle(title, TabSelectAction(fragment, i, badge)))
        }
        menu.show()
    }
}
