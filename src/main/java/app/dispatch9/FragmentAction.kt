/*
 * Performs one UI step on target, chosen by the kind fixed at construction: each branch casts
 * target to the type it expects and then calls into it. A kind paired with the wrong target type
 * throws ClassCastException only when runThrows runs. Kinds 4, 6 and the final branch choose
 * between paths based on the target's current state. Nothing in this object changes between runs.
 */
package app.dispatch9

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import app.dispatch.MultiActionRunnable
import app.dispatch6.UiAction
import app.ui.compose.MultiTaskRunnable
import java.io.Serializable

/**
 * Runs one of several small UI actions on [target], chosen by [kind].
 */
class FragmentAction(private val target: Any, private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                target as SpaceAboutNavigationBuilder
                target.showAboutPage()
            }
            1 -> {
                target as NavigationDrawerViewModel
                target.setSideEffect(null)
            }
            2 -> {
                target as LinkModel

                target.markIdle()
            }
            3 -> {
                target as LegacyButtonModel

                target.markIdle()
            }
            4 -> {
                target as PostDetailFragment

                // Refreshes positions 1 through itemCount - 1 and leaves position 0 alone. With 5
                // items the count is 4, covering positions 1, 2, 3 and 4.
                target.recyclerAdapter.notifyItemRangeChanged(1, target.recyclerAdapter.itemCount - 1)

                if (target.startNewComment) {
                    // The flag is cleared before posting, so running this action again does not
                    // post a second beginNewComment.
                    target.startNewComment = false

                    target.post(MultiTaskRunnable(target::beginNewComment, 0))
                } else if (target.scrollToCommentId > -1L) {
                    // Reached only when startNewComment was false and scrollToCommentId is 0 or
                    // more. A value of -1 or lower posts nothing.
                    target.post(MultiTaskRunnable(target, 3))
                }
            }
            5 -> {
                target as ReadyToGoFragment

                target.dismissAction.run()
            }
            6 -> {
                target as CollectionLinkAttachmentComponent
                val model = target.model as CollectionLinkAttachmentModel
                // When a click handler is registered it takes over entirely. The read event and
                // the navigation below happen only without one.
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    // The read event is sent before the navigation command, and both use the same
                    // collection attachment.
                    model.collectionAttachment.sendReadEventForEmbeddedLink()
                    sendNavigationCommand(
                        NavigateToFlexSpaceCollection(model.collectionAttachment.collectionId)
                    )
                }
            }
            7 -> {
                target as InternalMembershipStatusFragmentModel

                target.beginBypassStrategy(
                    InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING,
                    InternalOnboardingScreen.PLAN_SELECTION
                )
            }
            8 -> {
                // This is the same idle reset as kind 3, reached through the component's model,
                // which must be a LegacyButtonModel.
                target as LegacyButtonComponent

                (target.model as LegacyButtonModel).markIdle()
            }
            else -> {
                // Kind 9 and every other unlisted value, negatives included, arrive here. The
                // target must be both a PostCard and an EventCard, since it is cast to each.
                target as PostCard
                val action = MultiActionRunnable(target, 11)

                // recurring events ask whether to apply to this instance or to all instances
                if ((target as EventCard).event.isRecurring) {
                    // The dialog gets the runnable built above together with a UiAction over the
                    // same card with kind 17.
                    DialogUtil.showSingleVsAllInstanceDialog(
                        6,
                        true,
                        action,
                        UiAction(target, 17)
                    )
                } else {
                    // Without recurrence, the runnable runs immediately on the calling thread
                    // instead of going through the dialog.
                    action.run()
                }
            }
        }
    }
}
