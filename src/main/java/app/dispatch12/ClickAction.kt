/*
 * Maps a stored action id to one of nine UI behaviours, each of which casts the stored target to
 * the type that branch needs. Whoever builds the object must pair the id with a matching target,
 * since a mismatched pair fails with a ClassCastException only when run. Ids 0 through 7 each have
 * their own branch. Every other id, including negatives, falls through to the label-switch toggle
 * branch.
 */
package app.dispatch12

import app.actions8.DeletedItemAction as IndexedAction
import app.ui.consumers.DefaultSolidButtonConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.utils.ZoomHandler
import com.syrino.android.features.feed.cards.prompt.profile.introduction.LargeIntroPromptCard
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.events.OpenZoomMeeting
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.views.LabelSwitchView
import java.io.Serializable

/** Runs one of several click actions on [target], chosen by [actionId]. */
class ClickAction(
    val target: Any,
    val actionId: Int
) : MNAction, Serializable {
    /**
     * Picks the branch from actionId each time it runs and caches nothing, so one instance can run
     * more than once.
     */
    override fun runThrows() {
        when (actionId) {
            0 -> (target as LargeIntroPromptCard).launchPromptFragment(AddIntroFragment())
            1 -> {
                val component = target as ActionBarComponent
                // The dark loading dialog is shown before the delete is issued, so it is visible
                // while the delete runs. This branch never dismisses it.
                LoadingDialog.showDark()
                (component.model as ActionBarModel).postCardModel
                    .delete(component, IndexedAction(1), DefaultSolidButtonConsumer(2))
            }
            2 -> {
                val composite = target as EventInfoComposite
                // Builds a meeting-opening action from the composite's event, then runs it with
                // the composite itself as the argument.
                OpenZoomMeeting(composite.event).run(composite)
            }
            3 -> {
                val fragment = target as PostFragment
                // Uses the composer's current selection start, so the suggestions follow the
                // cursor position at the moment of the click.
                fragment.composerToolbarComponent.searchForSuggestions(fragment.composerComponent.selectionStart)
            }
            4 -> (target as LiveBroadcastFragment).onDismiss.run()
            // Only clears the model's pending-authorization flag and runs nothing else.
            5 -> (target as BaseExternalSocialAuthFragmentModel).authorizationPending = false
            6 -> {
                val component = target as LegacyEditComponent
                // The click is forwarded only when the model's events are not suspended and the
                // model is enabled. Otherwise this branch does nothing.
                if (!component.model.areEventsSuspended() && component.model.isEnabled) {
                    component.requestFocus()
                    // Focus is requested before the click listener is invoked with false.
                    component.invokeClickListener(false)
                }
            }
            7 -> (target as SmallDialog).dismiss()
            else -> {
                val view = target as LabelSwitchView
                // toggled is the state the switch would move to, and it is what the validator is
                // asked about. For example, a switch that is now off asks whether true is allowed.
                val toggled = !view.isToggled
                val validator = view.onPreToggleListener
                // Without a validator the toggle is always allowed
                if (validator == null || validator.accept(toggled, view)) {
                    view.setToggle(!view.isToggled)
                    // Runs after the flip, so the toggled listener receives the new state. The
                    // view's ordinary click handling runs last.
                    MNCallback.safeInvoke(view.onToggledListener, view.isToggled, view)
                    view.callOnClick()
                }
            }
        }
    }
}
