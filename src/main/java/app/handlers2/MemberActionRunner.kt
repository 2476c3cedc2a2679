/*
 * Serializable MNAction that casts its untyped target and argument according to kind and performs
 * one member-related step: dropping pending ad impressions, pushing a search term into live-space
 * participant presence, rendering a user after a background-image failure, or, for every other
 * kind, showing a block-member confirmation. Target and argument must match the chosen kind,
 * because a mismatch throws ClassCastException when the action runs.
 */
package app.handlers2

import com.syrino.android.R
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.ContextCallback
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.dialogs.SmallDialog
import app.actions.ClickHandlerAction2
import app.members.MemberSelectionAction
import java.io.Serializable
import timber.log.Timber

/**
 * Runs one of several member-related actions, chosen by [kind], on [target] and [argument].
 */
class MemberActionRunner(
  val kind: Int,
  val target: Any?,
  val argument: Any?,
) : MNAction, Serializable {
  override fun runThrows() {
    when (kind) {
      0 -> { // remove each given key from the tracker's pending impressions
        val tracker = target as ImpressionsTracker
        // The list's element type is unchecked; an empty list leaves the tracker unchanged.
        for (key in argument as ArrayList<String>) {
          tracker.pendingAdImpressions.remove(key)
        }
      }
      1 -> { // update the live-space participant search term
        val fragment = target as LiveSpaceParticipantsFragment
        fragment.broadcast.liveSpace.participantPresence.searchTerm = (argument as SearchBarModel).searchTerm
      }
      2 -> { // warn about the missing background image, then render the user
        val fragment = target as ProfileEditFragment
        Timber.w("Could not load user's background image.")
        // The warning is logged first, then the user from argument is rendered anyway.
        fragment.renderUser(argument as User)
      }
      else -> { // open the small "block member?" confirmation dialog
        val person = target as Person
        val onSelection = argument as MNConsumer<Any?>
        Timber.d("Block Selected")
        val builder = SmallDialog.SmallDialogBuilder(SmallDialog())
        // The title fills the template with person.firstName; the subtitle below is a fixed
        // string.
        builder.withTitle(
          MNString.fromStringRes(
            R.string.block_member_title_question_template,
            person.firstName
          )
        )
        builder.withSubtitle(R.string.block_member_subtitle)
        // Block hands the person and the caller's consumer to MemberSelectionAction kind 4, so
        // onSelection is reached only through that gutter; Cancel wraps ClickHandlerAction2 kind 1
        // with ContextCallback(7).
        builder.withGutters(
          ActionWithTitle(
            R.string.cancel,
            ClickHandlerAction2(
              1,
              ContextCallback(7)
            )
          ),
          ActionWithTitle(
            R.string.block,
            MemberSelectionAction(
              4,
              person,
              onSelection
            )
          )
        )
        builder.show()
      }
    }
  }
}
