/*
 * Stores a target and an id as a serializable action; when run, the id picks one branch, which
 * casts the target to the type it expects and calls into it. Ids 0 through 11 have their own
 * branch, every other id falls to the checklist-item branch, and a target of the wrong type makes
 * the cast throw ClassCastException.
 */
package com.syrino.android.features.chat.fragments

import androidx.room.h0_2
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import app.navigation.MultiActionDispatcher
import com.syrino.android.app.navigation.FragmentNavigator
import ui.actions.ComponentAction
import java.io.Serializable

// Runs one of several lifecycle actions on [target], chosen by [actionId].
class FragmentLifecycleAction(
    val target: Any,
    val actionId: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (actionId) {
            0 -> {
                (target as BaseConversationDetailFragment).apply {
                    // The send gets a ComponentAction bound to this same fragment with id 2, not a
                    // lambda.
                    sendDraftMessage(ComponentAction(this, 2))
                }
            }
            1 -> {
                (target as FlexSpaceConversationDetailFragment).apply {
                    composer.model.markDirty()
                }
            }
            2 -> {
                (target as CourseContentFragment).apply {
                    // runWithDelay receives an h0_2 bound to this fragment with id 5 plus 200L;
                    // the action is not run inline here.
                    runWithDelay(h0_2(this, 5), 200L)
                }
            }
            3 -> {
                (target as CourseworkComposite).model.markDirty()
            }
            4 -> {
                (target as PostDetailFragment).composer.model.markIdle()
            }
            5 -> {
                (target as ReadyToGoFragment).apply {
                    // Back navigation is handled before dismissAction runs.
                    FragmentNavigator.handleBackPressed()
                    dismissAction.run()
                }
            }
            6 -> {
                (target as LiveSpaceParticipantsFragment).apply {
                    // The title's secondary right item is toggled and the search bar hidden in the
                    // same call.
                    titleComponent.model.toggleSecondaryRightVisible()
                    searchBarComponent.model.gone()
                }
            }
            // onRemoveAttachment is nullable, so when it is unset this branch does nothing.
            7 -> {
                (target as VideoAttachmentModel).onRemoveAttachment?.run()
            }
            8 -> {
                (target as VideoDialog).dismiss()
            }
            9 -> {
                (target as ExternalSSOAuthFragmentModel).ssoSignInButtonViewModel.markIdle()
            }
            10 -> {
                (target as ExternalSignUpFragmentModel).apply {
                    // checkStrictPrivacy gets two actions over this model, a ComponentAction with
                    // id 13 and a MultiActionDispatcher with id 11.
                    ExternalOnboarding.checkStrictPrivacy(ComponentAction(this, 13), MultiActionDispatcher(this, 11))
                }
            }
            11 -> {
                (target as InternalMembershipStatusFragmentModel).apply {
                    // The strategy is fixed here; nothing on the target chooses it.
                    beginStrategy(InternalOnboardingStrategy.QUESTIONS_AND_APPROVAL)
                }
            }
            else -> {
                (target as ChecklistItemComponent<*, *>).apply {
                    // Reached by any id outside 0 through 11; the component passes itself and true
                    // to its item's updateProgress.
                    model.item.updateProgress(this, true)
                }
            }
        }
    }
}
