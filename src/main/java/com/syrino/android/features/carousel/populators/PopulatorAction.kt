/*
 * A serializable MNAction that runs one of five behaviours chosen by the integer source. It casts
 * first and second to the types that case expects, so a mismatched pair fails with
 * ClassCastException only when the action runs, not when it is built.
 */
package com.syrino.android.features.carousel.populators

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.Post
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.views.fragments.GoLiveCompletionAction
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.screens.submitAnswer
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.SmallDialog
import app.callbacks8.CallbackConsumer
import java.io.Serializable
import kotlinx.coroutines.launch

class PopulatorAction(
    val source: Int,
    val first: Any,
    val second: Any,
) : MNAction, Serializable {
    override fun runThrows() {
        when (source) {
            // Fills the event card again with the same post; PopulatorClickListener builds this
            // case for RSVP clicks.
            0 -> (first as DiscoveryCardEventPopulator).populate(second as Post)
            1 -> {
                (first as PostDetailFragment).clearDraft()
                // The fragment's draft is cleared before the wrapped action runs.
                MNCallback.safeInvoke(second as MNAction)
            }
            // The go-live completion step is moved onto the UI thread, whatever thread runs this
            // action.
            2 -> AppUtil.runOnUiThread {
                GoLiveCompletionAction(
                    first as LiveBroadcastLoadingModel,
                    second as LiveBroadcastFragment
                ).invoke()
            }
            3 -> {
                val fragment = first as QuizFragment
                val viewModel = second as QuizViewModel
                // The next button is marked busy before the submit starts. Launching in the
                // fragment's lifecycleScope means the submit coroutine is cancelled when that
                // lifecycle is destroyed.
                fragment.nextButtonComponent.model.markBusy()
                fragment.lifecycleScope.launch { submitAnswer(fragment, viewModel) }
            }
            else -> DevicePermissionHandler.handlePermission(
                false,
                CallbackConsumer(6, first as SmallDialog, second as MNConsumer<Boolean>),
                DevicePermissionHandler.Permission.CAMERA
            )
        }
    }
}
