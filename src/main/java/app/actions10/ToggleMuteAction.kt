/*
 * Mutes or unmutes a post from its more menu. It first takes over result reporting from
 * MoreMenuDismissListener2 through the shared resultAction. It then builds ApplyPostMuteAction
 * around a fresh counter, muteResult. Depending on the card's mute history, it either shows a
 * SmallDialog wired to reportResult and the mute action, or runs the mute action at once.
 */
package app.actions10

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

class ToggleMuteAction(
    private val onDismiss: MNConsumer<Any?>,
    private val card: PostCard,
    private val resultAction: AtomicInteger
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Toggle Mute Selected")

        // The mute flow reports its own result
        resultAction.set(100)

        // mute is the target state: a card the user has already muted gives false, so the action
        // unmutes it.
        val mute = !card.hasCurrentUserMuted
        // The counter starts at 0 and is shared with ApplyPostMuteAction. If nothing changes it,
        // Cancel reports MoreMenuResult.create(0).
        val muteResult = AtomicInteger(0)
        val dialog = SmallDialog()
        // Uses the same 100 convention as MoreMenuDismissListener2: a value of 100 sends nothing,
        // and any other value goes to onDismiss.
        val reportResult = object : MNAction, Serializable {
            override fun runThrows() {
                val result = muteResult.get()
                if (result != 100) {
                    MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(result))
                }
            }
        }
        // onDismiss is passed in as well as muteResult, so this action has its own route to the
        // caller alongside reportResult.
        val muteAction = ApplyPostMuteAction(muteResult, card, mute, onDismiss)
        // Only a first mute asks for confirmation, and Cancel reports the current result. Unmuting, or muting a
        // post that was muted before, runs right away.
        if (mute && !card.hasCurrentUserMutedBefore) {
            val builder = SmallDialog.SmallDialogBuilder(dialog)
            // Both title and subtitle fill their templates with the card's friendly post type
            // name.
            builder.withTitle(MNString.fromStringRes(R.string.mute_this_post_template, card.postTypeFriendly))
            builder.withSubtitle(MNString.fromStringRes(R.string.stop_receive_notifications_post_template,
                card.postTypeFriendly))
            builder.withGutters(ActionWithTitle(R.string.cancel, reportResult), ActionWithTitle(R.string.mute, muteAction))
            builder.show()
        } else {
            MNCallback.safeInvoke(muteAction)
        }
    }
}
