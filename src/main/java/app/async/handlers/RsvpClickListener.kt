/*
 * Sends a view click to one of three behaviours by casting the untyped handler and target to the
 * types that kind expects; if kind and argument types do not match, a ClassCastException is thrown
 * at click time.
 */
package app.async.handlers

import android.view.View
import app.members.BadgeTabAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.events.EventRSVPComponent
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.views.BadgeView

/**
 * Click listener shared by several screens; [kind] selects the behaviour:
 * 0 = tag click, 1 = "no" RSVP answer, anything else = badge tab chooser dialog.
 */
class RsvpClickListener(
    val handler: SubscriptionHandler,
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val component = handler as TagComponent
                val action = target as MNAction
                // The tag action runs only while the tag model is enabled, so clicks on a disabled
                // tag do nothing.
                if (component.model.isEnabled) {
                    MNCallback.safeInvoke(action)
                }
            }
            1 -> {
                val component = handler as EventRSVPComponent
                val rsvpComponent = target as EventRSVPComponent
                // The safe call skips the answer when no RSVP listener is set; the target
                // component goes in as the first argument, with the NO response.
                component.onRsvpClickListener?.accept(rsvpComponent, RsvpResponse.NO)
            }
            else -> {
                val fragment = handler as SpaceMembersFragment
                val badgeView = target as BadgeView
                val builder = SmallDialog.SmallDialogBuilder()
                val size = fragment.tabs.size
                // Adds one dialog action per members tab, each holding the fragment, its tab index
                // and the badge view; choosing the third tab uses BadgeTabAction(fragment, 2,
                // badgeView).
                for (i in 0 until size) {
                    builder.addAction(ActionWithTitle(fragment.tabs[i].title, BadgeTabAction(fragment, i, badgeView)))
                }
                builder.show()
            }
        }
    }
}
