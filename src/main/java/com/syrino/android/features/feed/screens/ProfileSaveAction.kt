/*
 * Runs one of two unrelated follow-ups picked by type. In the comment list it gives a comment the
 * fragment's touch handler. In the profile editor it finishes a saved edit by rating any chosen AI
 * suggestion, showing a toast, running onSuccess and closing the loading dialog.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

/**
 * Action shared by the comment list ([type] 0, refreshes comment clickability) and the
 * profile editor (any other [type], finishes a successful save).
 */
class ProfileSaveAction(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : MNAction, Serializable {

    override fun runThrows() {
        when (type) {
            0 -> {
                val adapter = first as PostDetailFragment.RecyclerAdapter
                val component = second as CommentComponent

                val model = component.model
                // The handler is assigned before markDirty, so the model is flagged for redraw
                // with the new click handler already in place.
                model.onActionBarClickHandler = adapter.fragment.touchHandler
                model.markDirty()
            }
            else -> {
                val fragment = first as ProfileEditFragment
                val onSuccess = second as MNAction

                Timber.d("Successfully committed the user changes")

                // A suggestion is rated positive only when one was picked, and both outcomes go to
                // empty consumers, so neither changes what follows.
                fragment.selectedSuggestionId?.let { selectedSuggestionId ->
                    NetworkPresenter.rateAiInteraction(
                        MBApplication.mainActivity,
                        selectedSuggestionId.toLong(),
                        AiSentiment.POSITIVE,
                        "Post",
                        User.current().introductionId,
                        onSuccess = RxUtil.getEmptyConsumer(),
                        onError = RxUtil.getEmptyConsumer(),
                    )
                }

                // The toast appears and onSuccess runs before the loading dialog is closed.
                ToastUtil.showSuccess(R.string.view_profile_saved)
                MNCallback.safeInvoke(onSuccess)
                LoadingDialog.close()
            }
        }
    }
}
