/*
 * Click listener whose mode selects the action: mode 0 clears the search bar, mode 1 shrinks the
 * text in the logs adapter, and any other mode opens or closes an expandable menu item's
 * accordion. The target is cast to the type its mode expects.
 */
package ui.actions

import android.view.View
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment
import com.syrino.android.ui.components.ExpandableMenuItemComponent

class ViewClickListener(
    val target: Any,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when(mode) {
            0 -> {
                val searchBarComponent = target as SearchBarComponent
                // Setting hasRestoredSearch before the explicit refreshSearchState means that the
                // next run of ComponentAction mode 0 on this search bar clears the flag instead of
                // refreshing again.
                searchBarComponent.model.signalClearFieldClick()
                searchBarComponent.hasRestoredSearch = true
                searchBarComponent.binding.fieldInput.clear()
                // Both the visible input and the model's searchTerm are emptied, so the refresh
                // that follows works from an empty term.
                searchBarComponent.model.searchTerm = ""
                searchBarComponent.refreshSearchState()
            }
            1 -> {
                val adapter = target as LogsFragment.LogsAdapter
                adapter.lowerTextSize()
            }
            else -> {
                val expandableMenuItemComponent = target as ExpandableMenuItemComponent
                // Clicks on a disabled item are ignored.
                if (expandableMenuItemComponent.model.isEnabled) {
                    // Policy 1 toggles the accordion, policy 3 only opens it
                    when (expandableMenuItemComponent.accordionPolicy) {
                        1 -> {
                            if (expandableMenuItemComponent.isAccordionOpen) {
                                expandableMenuItemComponent.closeAccordion(false)
                            } else {
                                expandableMenuItemComponent.openAccordion(false)
                            }
                        }
                        3 -> {
                            if (!expandableMenuItemComponent.isAccordionOpen) {
                                expandableMenuItemComponent.openAccordion(false)
                            }
                        }
                    }
                }
            }
        }
    }
}
