/*
 * Serializable MNAction whose runThrows picks a branch by kind and casts the untyped target and
 * argument to the types that branch needs. Kind 0 ends a token registration step and then fires a
 * callback, kind 1 swaps a loading placeholder for table-of-contents content, kind 2 schedules a
 * reset on a prompt view, and every other kind, negatives included, shows a decline-invite
 * confirmation. Each kind must be built with matching types, because a mismatch throws
 * ClassCastException only when the action runs.
 */
package app.analytics2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.safePost
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.dialogs.SmallDialog
import app.dispatch.ActionRouter2
import java.io.Serializable

/**
 * Runs one of several UI actions, chosen by [kind], on [target] and [argument].
 */
class ClickHandlerAction(val kind: Int, val target: Any?, val argument: Any?) : MNAction, Serializable {
  override fun runThrows() {
    when (kind) {
      0 -> { // clear the installation flag, validate the token, then fire the callback
        val refreshedToken = target as String
        val callback = argument as MNAction
        // The flag is cleared before validation and the callback, so anything they start already
        // sees installation as no longer in progress.
        RegistrationIntentService.installationInProgress = false
        RegistrationIntentService.validateNotificationSettings(refreshedToken)
        MNCallback.safeInvoke(callback)
      }
      1 -> { // swap the loading placeholder for the real content
        val fragment = target as TableOfContentsFragment
        // A null placeholder only skips the removal; the content is still added and refreshed.
        val placeholder = argument as PlaceholderComponent?
        fragment.contentLoaded = true
        fragment.addBodyComponent(fragment.contentComposite())
        if (placeholder != null) {
          fragment.removeBodyComponent(placeholder)
        }
        fragment.refreshContent(true)
      }
      2 -> { // delayed card transition reset
        val view = target as LargeTransitionPromptView
        // The card goes into a TransitionStateReset posted on the binding's root view with a 2000L
        // delay, so the reset runs later, not inside this call.
        view.binding.root.safePost(
          LargeTransitionPromptView.TransitionStateReset(
            argument as LargeIndividualPromptCard
          ), 2000L
        )
      }
      else -> { // show the decline-invite confirmation dialog
        val fragment = target as LiveSpaceParticipantsFragment
        val builder = SmallDialog.SmallDialogBuilder()
        builder.withTitle(R.string.decline_invite_confirmation_title)
        // Only Yes carries an action, ActionRouter2 of kind 3 with the fragment and the avatar, so
        // argument must be a LiveAttendeeAvatar.
        builder.withGutters(
          ActionWithTitle(R.string.cancel),
          ActionWithTitle(
            R.string.yes,
            ActionRouter2(3, fragment, argument as LiveAttendeeAvatar)
          )
        )
        builder.show()
      }
    }
  }
}
