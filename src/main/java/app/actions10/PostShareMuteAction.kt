/*
 * A single action that either shares a post card or reports the outcome of muting or unmuting it.
 * The public constructors set mode to 0 (share) or 1 (mute) and store the Context or the consumer
 * in the untyped target field. In share mode, the flag chooses between sharing one event instance
 * and sharing the whole card. In mute mode, the loading dialog closes and a toast built from the
 * post's friendly type name reports the result.
 */
package app.actions10

import android.content.Context
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Private, so mode is always paired with the matching kind of target; an arbitrary mode cannot be
 * set.
 */
class PostShareMuteAction private constructor(
        val mode: Int,
        val flag: Boolean,
        val target: Any,
        val post: PostCard
) : MNAction, Serializable {

    // Share mode: the flag tells whether a single event instance is shared
    constructor(context: Context, post: PostCard, isEventInstance: Boolean) : this(0, isEventInstance, context, post)

    // Mute mode: the flag tells whether the post was muted or unmuted
    constructor(consumer: MNConsumer<Any?>, post: PostCard, isMuting: Boolean) : this(1, isMuting, consumer, post)

    /**
     * Any mode other than 0 is handled as mute mode.
     */
    override fun runThrows() {
        when (mode) {
            0 -> {
                val context = target as Context
                if (flag) { //If it's a single instance
                    // When the flag is true, post must be an EventCard, or this cast throws
                    // ClassCastException.
                    AppUtil.launchShareEventInstanceCard(context, post as EventCard)
                } else {
                    AppUtil.launchShareCard(context, post)
                }
            }
            else -> {
                // Unchecked cast; target holds the consumer given to the mute constructor.
                val consumer = target as MNConsumer<Any?>
                LoadingDialog.close()
                if (flag) {
                    // Only a mute, not an unmute, records the first mute on the current user.
                    User.current().markFirstMute()

                    val friendlyCardType = post.postTypeFriendly
                    val successText =
                        MNString.fromStringRes(R.string.mute_success_toast_template, friendlyCardType)

                    ToastUtil.showDefault(successText)
                    // Only the mute path calls the consumer; unmuting just shows the neutral
                    // toast.
                    MNCallback.safeInvoke(consumer, MoreMenuResult.create(4))

                } else {
                    val friendlyCardType = post.postTypeFriendly
                    val successText =
                        MNString.fromStringRes(R.string.unmute_success_toast_template, friendlyCardType)

                    ToastUtil.showNeutral(successText)
                }
            }
        }
    }
}
