/*
 * A View.OnClickListener that chooses its work by an integer type code and casts its nullable
 * target to the class that code expects. The clicked view is never read; all input comes from the
 * target. The when covers codes 0 to 4. Code 5 and any other unmatched code fall to the else
 * branch, which needs a MenuItemComponent.
 */
package app.clicks4

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.PopupMenu

import com.syrino.android.R
import com.syrino.android.app.component.button.toggle.ToggleableButtonComponent
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.jira.JiraProjectData
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.utils.ViewHelper

import timber.log.Timber

class MultiClickListener(
    private val target: Any?,
    private val type: Int
): View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            Type.TOGGLE.value -> {
                val component = target as ToggleableButtonComponent
                component.toggleModel.signalToggle()
            }
            Type.LINK.value -> {
                val url = target as String
                DeepLinkManager.handleLink(url)
            }
            Type.SQUAD.value -> {
                val fragment = target as BugReporterFragment
                // The popup uses the main activity as its context and is anchored to the
                // fragment's squad button.
                val menu = PopupMenu(MBApplication.mainActivity, fragment.binding.squadButton)
                val inflater: MenuInflater = menu.menuInflater

                // The empty menu is inflated, and then one item is added per project. Each item's
                // id is set to its list index, so id 2 means projects[2].
                inflater.inflate(R.menu.empty_menu, menu.menu)
                for (i in 0 until fragment.projects.projects.size) {
                    val project = fragment.projects.projects[i] as JiraProjectData
                    menu.menu.add(Menu.NONE, i, Menu.NONE, project.name)
                }
                // The clicked item's id is used directly as an index into projects. This holds
                // only if the list has not changed since the menu was built.
                menu.setOnMenuItemClickListener { menuItem: MenuItem ->
                    val id = menuItem.itemId
                    (fragment.projects.projects[id] as JiraProjectData).let {
                        // orEmpty turns a null name or id into an empty string, so neither field
                        // is ever set to null.
                        fragment.jiraSquadFriendly = it.name.orEmpty()
                        fragment.jiraSquad = it.id.orEmpty()
                    }
                    fragment.binding.squadButton.setText(fragment.jiraSquadFriendly)
                    // Returning true marks the menu click as handled.
                    true
                }
                menu.show()
            }
            Type.FEED_CHEER.value -> {
                val parent = (target as LegacyCheerBarComponent.FeedCheerAdapter).component
                // Clicks are ignored while a cheer is in progress. Otherwise the detail layout is
                // removed, the collapsed layout is shown and the view is repopulated before
                // cheerOrJoin runs.
                if (!parent.cheerInProgress) {
                    parent.listDirty = false
                    ViewHelper.removeViews(parent.cheerDetailLayout)
                    ViewHelper.showViews(parent.cheerCollapseLayout)
                    parent.populateView()
                    parent.cheerOrJoin()
                }
            }
            Type.COMPOSER_BAR_CANCEL.value -> {
                val composerBar = target as ComposerBarComponent
                Timber.d("Context Close Clicked")
                // Every reset step below runs only when the model's cancel signal returns true.
                if (composerBar.model.signalOnCancelClick()) {
                    composerBar.b.contextLayout.visible(false)
                    composerBar.b.inputEdit.text.clear()
                    // The bar's current attachmentsExpanded value is passed back in, which
                    // reapplies the existing state.
                    composerBar.setAttachmentsExpanded(composerBar.attachmentsExpanded)
                    composerBar.saveDraftContent()
                    composerBar.refreshContext()
                    composerBar.refreshCommitState()
                    composerBar.clearFocus()
                }
            }
            else -> {
                (target as MenuItemComponent).model.signalRightItemClickListener()
            }
        }
    }

    /**
     * Values do not follow declaration order: COMPOSER_BAR_CANCEL is 2 and SQUAD is 3. onClick
     * matches by value.
     */
    enum class Type(val value: Int) {
        // Expect a ToggleableButtonComponent with a valid model.
        TOGGLE(0),
        // Expect a string with a given URL to handle.
        LINK(1),
        // Expect a BugReporterFragment with a valid list of projects
        SQUAD(3),
        /**
         * Expects a LegacyCheerBarComponent.FeedCheerAdapter; its component is the one acted on.
         */
        FEED_CHEER(4),
        COMPOSER_BAR_CANCEL(2),
        /**
         * Expects a MenuItemComponent. This branch also receives every code that no other branch
         * matches.
         */
        NOTIFICATION_CUSTOM_RIGHT_CLICK(5),
    }
}
