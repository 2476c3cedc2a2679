/*
 * Routes one click to one of several unrelated actions: `type` picks a branch, and that branch
 * casts the untyped `target` to the class it expects before acting on it. Each listener must be
 * built with a `target` whose class matches its `type`, or the click fails with a
 * ClassCastException when it happens, not when the listener is created. Values 0 to 6 have their
 * own branches, and any other value falls through to the search-result space page branch.
 */
package app.clicks2

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.search.SearchView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.events.components.EventListCardComponent
import com.syrino.android.features.events.components.EventListCardModel
import com.syrino.android.features.feed.components.CourseProgressCardComponent
import com.syrino.android.features.invite.screens.AmbassadorFragment
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import app.dispatch6.CommitSuccessCallback
import app.dispatch8.SwitchConsumer
import kotlinx.coroutines.launch

// Shared click listener; [type] selects which action runs on [target].
internal class ActionClickListener(private val target: Any, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // Clears the query first, then reopens the keyboard only when the view is set to
                // show it automatically.
                val searchView = target as SearchView
                searchView.clearText()
                if (searchView.isAutoShowKeyboard) {
                    searchView.requestFocusAndShowKeyboard()
                }
            }
            1 -> (target as ComposerComponent).removeAttachment()
            2 -> {
                val component = target as ActionCardComponent
                // The click is forwarded only while the card's model is enabled, so clicks on a
                // disabled card are ignored.
                if ((component.model as ActionCardModel).isEnabled) {
                    (component.model as ActionCardModel).signalClick()
                }
            }
            3 -> ((target as EventListCardComponent).model as EventListCardModel).signalMoreMenuClick()
            4 -> {
                val component = target as CourseProgressCardComponent
                // Toggles the accordion: its current open state decides whether this click closes
                // or opens it.
                if (component.isAccordionOpen()) {
                    component.closeAccordion(false)
                } else {
                    component.openAccordion(false)
                }
            }
            5 -> {
                val fragment = target as AmbassadorFragment
                // The level is confirmed on the fragment's user before the views are repopulated,
                // so the redrawn screen shows the confirmed state, and then the current user's
                // changes are committed.
                fragment.user.confirmNewAmbassadorLevelReached()
                fragment.populateViews()
                // `currentFragment!!` throws a NullPointerException if no fragment is current when
                // the click arrives.
                User.current().commitChanges(
                    FragmentNavigator.currentFragment!!,
                    CommitSuccessCallback(2),
                    SwitchConsumer(2),
                )
            }
            6 -> (target as MNAction).run()
            else -> {
                val component = target as SearchResultSpacePageComponent
                // `openSpacePage` runs in a coroutine on the component's lifecycle scope, so it is
                // cancelled if that lifecycle is destroyed before it finishes.
                component.lifecycleScope.launch {
                    component.openSpacePage()
                }
            }
        }
    }
}
