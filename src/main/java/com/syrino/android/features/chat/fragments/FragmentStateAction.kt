/*
 * Stores a target and an id and, when run, casts the target to the type the id's branch expects
 * and applies one change to it. Ids 0 through 9 have their own branch, any other id reaches the
 * progress-button branch, and a target of the wrong type makes the cast throw ClassCastException.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.dialogs.SmallDialog
import app.dispatch11.BoundAction
import app.dispatch3.SwitchedAction
import dispatch2.DismissCallback
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

// Runs one of several state updates on [target], chosen by [actionId].
class FragmentStateAction(
    val target: Any,
    val actionId: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (actionId) {
            0 -> {
                (target as BaseConversationDetailFragment).apply {
                    if (conversation.isMuted) {
                        Timber.d("Conversation ${conversation.id} is muted...")
                    } else {
                        Timber.d("Conversation ${conversation.id} is not muted...")
                    }
                    // updateTitle runs whether or not the conversation is muted; the mute check
                    // only picks the log line.
                    updateTitle()
                }
            }
            1 -> {
                (target as SmallNotificationPromptCard).goToTransitionState()
            }
            2 -> {
                (target as LiveBroadcastFragment).broadcast.toggleMirror(true)
            }
            3 -> {
                (target as SpaceLinkAttachmentDefaultComponent).apply {
                    // A registered click handler wins; without one, the read event is sent before
                    // the URL is passed to UrlUtil.handleUrl.
                    if (model.hasClickHandler()) {
                        model.signalClick()
                    } else { // Stubbing in default click
                        model.spaceLinkAttachment.sendReadEventForEmbeddedLink()
                        UrlUtil.handleUrl(model.spaceLinkAttachment.url)
                    }
                }
            }
            4 -> {
                (target as ExoPlayerProxy).apply {
                    Timber.d("Re-Fetched Streaming Info. Retrying Playback...")
                    // Playback is cued to position 0, so the retry starts from the beginning
                    // rather than where it stopped.
                    cueToPosition(0)
                }
            }
            // Here the target is itself an MNAction, and this branch only runs it.
            5 -> {
                (target as MNAction).run()
            }
            6 -> {
                (target as ExternalMembershipStatusFragmentModel).goForward()
            }
            7 -> {
                (target as ProfileEditFragment).apply {
                    setTitleLeftButton(R.string.cancel) {
                        // DismissCallback(3) is built and run inside the lambda, so nothing
                        // happens until that lambda is invoked.
                        DismissCallback(3).run()
                    }
                    // The save button takes a BoundAction over this fragment with id 9 instead of
                    // a lambda.
                    setTitleRightButton(R.string.save, true, BoundAction(this, 9))
                }
            }
            8 -> {
                (target as QuizFragment).apply {
                    Timber.d("Quiz Finished!")
                    // The next button is marked busy before the launch, and the launch uses the
                    // fragment's lifecycleScope, so the submission coroutine is cancelled if that
                    // lifecycle is destroyed.
                    nextButton.model.markBusy()
                    lifecycleScope.launch { submitQuizAttempt() }
                }
            }
            9 -> {
                (target as NavigationButtonModel).markIdle()
            }
            else -> {
                (target as ProgressButtonComponent).apply {
                    // Any id outside 0 through 9 lands here; the dialog's title and message come
                    // from the component's model.
                    SmallDialog.SmallDialogBuilder().apply {
                        withTitle(model.resetProgressDialogTitle)
                        withSubtitle(model.resetProgressDialogMessage)
                        // The reset option wraps a SwitchedAction over the same target with id 7.
                        addAction(
                            ActionWithTitle(
                                MNString.fromStringRes(R.string.reset_progress_option),
                                SwitchedAction(
                                    target,
                                    7
                                )
                            )
                        )
                    }.show()
                }
            }
        }
    }
}
