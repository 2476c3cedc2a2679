/*
 * Runs one of three posted actions picked by the type code given at construction, casting target
 * and payload to whatever that branch expects. Type 2 runs a wrapped task and reports the outcome
 * to a CallbackToFutureAdapter completer. Type 4 puts a suggested name into an onboarding name
 * field and switches the footer button to a retry state. Any other type loads a thumbnail from a
 * container model's background image URL. A target or payload of the wrong type for the chosen
 * branch throws ClassCastException when run.
 */
package androidx.constraintlayout.motion.widget

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.features.media.views.ThumbnailView
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * Runs one of several posted actions, selected by [type].
 */
class i_2(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {
    override fun run() {
        when (type) {
            2 -> {
                val command = target as Runnable
                val listener = payload as CallbackToFutureAdapter.Completer<Any?>
                try {
                    command.run()
                    // Reached only if the task did not throw, and completes the future with null
                    // because the task yields no value.
                    listener.set(null)
                } catch (e: Exception) {
                    // A failing task completes the future exceptionally.
                    listener.setException(e)
                }
            }
            4 -> {
                (target as ExternalNetworkNameFragment).apply {
                    val data = payload as NameSuggestionData
                    this.viewModel.inputNameViewModel.apply {
                        inputText = MNString.fromString(data.name)
                        markDirty()
                    }
                    // The text was just replaced, so the cursor is moved to the end of the
                    // suggested name.
                    this.inputNameComponent.setCursorToEnd()
                    this.viewModel.footerModel?.apply {
                        // The user can go on with the suggestion or tap the action button, now
                        // labelled "try another", for a new one.
                        isNextButtonEnabled = true
                        isActionButtonBusy = false
                        isActionButtonShowingRetry = true
                        actionButtonText = MNString.fromStringRes(R.string.try_another)
                        markDirty()
                    }
                }
            }
            else -> {
                // Covers every type other than 2 and 4, including unknown codes.
                val thumbnailView: ThumbnailView = target as ThumbnailView
                val containerComponent: ContainerComponent = payload as ContainerComponent
                thumbnailView.loadThumbnail((containerComponent.model as ContainerModel).backgroundImageUrl)
            }
        }
    }
}
