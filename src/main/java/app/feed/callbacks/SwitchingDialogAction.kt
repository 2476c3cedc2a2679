/*
 * Combines several deferred dialog and feed actions into one serializable MNAction, selecting the
 * behaviour by kind and casting target and action to match. Kind 0 logs, sends an analytics event
 * and removes a post's card from the feed before invoking onSuccess. Kind 1 runs an optional click
 * action and dismisses a SmallDialog. Kind 2 requests the camera permission through a
 * CaseDispatchConsumer wrapping the dialog and result handler. Any other kind closes the loading
 * dialog and shows a saved or unsaved toast for the card.
 */
package app.feed.callbacks

import app.dispatch.CaseDispatchConsumer
import app.dispatch.NavigationAction
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable
import timber.log.Timber

class SwitchingDialogAction : MNAction, Serializable {
    @JvmField val action: Serializable?
    @JvmField val kind: Int
    @JvmField val target: Serializable?

    constructor(target: Serializable?, action: Serializable?, kind: Int) {
        this.target = target
        this.action = action
        this.kind = kind
    }

    /**
     * The argument order is swapped on the way in: the dialog becomes target and the action
     * becomes action, with kind fixed at 1.
     */
    constructor(action: MNAction?, dialog: SmallDialog?) : this(dialog, action, 1)
    override fun runThrows() {
        when (kind) {
            0 -> {
                val card: PostCard? = target as PostCard?
                val onSuccess = action as MNAction?
                Timber.d("Post Deleted")
                LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_delete")
                // The card must be non-null; the !! throws before the feed is touched, so neither
                // the removal nor onSuccess happens.
                Feed.removeCardByPostId(card!!.postId)
                MNCallback.safeInvoke(onSuccess)
            }

            1 -> {
                val onClick = action as MNAction?
                val dialog = target as SmallDialog?
                if (onClick != null) onClick.run()
                dialog!!.dismiss()
            }

            2 -> {
                val dialog = target as SmallDialog
                val resultHandler: MNConsumer<Boolean?> = action as MNConsumer<Boolean?>
                DevicePermissionHandler.handlePermission(false, CaseDispatchConsumer(dialog, resultHandler, 7),
                    DevicePermissionHandler.Permission.CAMERA
                )
            }

            else -> {
                val card: PostCard? = target as PostCard?
                val onDismiss: MNConsumer<MoreMenuResult?> = action as MNConsumer<MoreMenuResult?>
                // The loading dialog is closed before the card is checked, so it closes even when
                // card is null and the next line throws.
                LoadingDialog.close()
                // Only the unsaved case notifies onDismiss, passing MoreMenuResult.create(3). The
                // saved case instead attaches a NavigationAction to its success toast.
                if (card!!.hasCurrentUserBookmarked) {
                    ToastUtil.showStyle(
                        MNString.fromStringRes(R.string.post_saved_template, card.postTypeFriendly),
                        "success",
                        NavigationAction(4)
                    )
                } else {
                    ToastUtil.showNeutral(MNString.fromStringRes(R.string.post_unsaved_template, card.postTypeFriendly))
                    MNCallback.safeInvoke<MoreMenuResult>(onDismiss, MoreMenuResult.create(3))
                }
            }
        }
    }
}
