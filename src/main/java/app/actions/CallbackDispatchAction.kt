/*
 * Runs one of two deferred bodies chosen by kind. Each body casts the untyped target, payload and
 * callback to the types it expects, so a kind paired with the wrong values throws
 * ClassCastException when the action runs. Kind 0 adds an attendee to a live space as a viewer.
 * Every other kind shows a share confirmation dialog and then reports a menu result.
 */
package app.actions

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Action that runs one of several bodies, chosen by [kind], over the captured values.
 */
class CallbackDispatchAction(
    val kind: Int,
    val callback: Serializable,
    val target: Any?,
    val payload: Any?
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                val space = target as LiveSpaceImpl
                val attendee = payload as LiveAttendeeAvatar
                val onSuccess = callback as MNAction
                space.participantPresence.addWithRole(attendee, LiveBroadcastRole.VIEWER)
                // The attendee is added before onSuccess runs, so the callback runs after the
                // presence update.
                onSuccess.run()
            }
            else -> {
                val context = target as Context
                val card = payload as PostCard
                val onDismiss = callback as MNConsumer<Any?>
                Timber.d("Share Selected")
                DialogUtil.showShareConfirmationDialog(context, card, false)
                // The dialog is shown first, and the consumer then receives
                // MoreMenuResult.create(5) through MNCallback.safeInvoke.
                MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(5))
            }
        }
    }
}
