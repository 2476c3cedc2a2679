/*
 * Performs one of two deferred UI steps chosen by kind. Kind 0 adds each given attendee avatar to
 * a live space's presence with the invitee role and then runs a follow-up action. Any other kind
 * sets a shared counter to 100 and shows a small dialog asking whether to block a post's creator.
 * The three loosely typed fields are cast per kind, so the constructor arguments must match the
 * kind used, or a ClassCastException follows.
 */
package app.actions

import app.actions10.MenuOptionResultAction
import app.spaces.callbacks.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

class DispatchAction(val kind: Int, val first: Serializable, val second: Serializable, val subject: Any) : MNAction, Serializable {

	@Throws(Exception::class)
	override fun runThrows() {
        when (kind) {
            0 -> {
                // Every avatar is added before first runs; an empty list just runs first.
                for (avatar in subject as List<LiveAttendeeAvatar>) {
                    (second as LiveSpaceImpl).participantPresence
                        .addWithRole(avatar, LiveBroadcastRole.INVITEE)
                }
                (first as MNAction).run()
            }
            else -> {
                (subject as AtomicInteger).set(100)
                val builder = SmallDialog.SmallDialogBuilder(SmallDialog())
                builder.withTitle(
                    MNString.fromStringRes(
                        R.string.block_member_title_question_template,
                        (first as PostCard).creator.firstName
                    )
                )
                builder.withSubtitle(R.string.block_member_subtitle)
                // Cancel hands the consumer to MenuOptionResultAction kind 1, while Block hands
                // both the post and the consumer to ActionDispatcher kind 6.
                builder.withGutters(
                    ActionWithTitle(
                        R.string.cancel,
                        MenuOptionResultAction(1, second as MNConsumer<Any?>)
                    ), ActionWithTitle(
                        R.string.block,
                        ActionDispatcher(
                            6,
                            (first as PostCard),
                            (second as MNConsumer<Any?>)
                        )
                    )
                )
                // The dialog is shown only after the title, subtitle and both buttons are set.
                builder.show()
            }
        }
	}
	
}
