/*
 * Serializable action that dispatches on kind to one of seventeen UI or navigation steps against
 * the untyped target. Each branch casts target to the type it needs, so a mismatched kind and
 * target throw ClassCastException when runThrows runs. Branches show dialogs, profiles and live
 * broadcasts, reset button and model states, toggle video captions, mark a GIF item as failed, or
 * open a space's about popup.
 */
package app.navigation

import androidx.fragment.app.DialogFragment
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import java.io.Serializable

/**
 * Serializable action that performs one of several tasks on [target], selected by [kind].
 */

class MultiActionDispatcher(
    val target: Any,
    val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> FragmentNavigator.showDialog(target as DialogFragment)
            1 -> (target as BaseConversationDetailFragment).onMessageSent()
            2 -> (target as FlexSpaceConversationDetailFragment).updateComposerClickability()
            // Looks up the space by the tag's id and starts a live broadcast for it as caster.
            3 -> LiveBroadcastActivity.startForCaster(OwnableSpace.get((target as Tag).id))
            4 -> (target as NavigationDrawerViewModel).resetSideEffect()
            5 -> (target as CourseworkComposite).model.markDirty()
            6 -> (target as PostFragment).composerComponent.removeAttachment()
            7 -> (target as LiveBroadcastFragment).onDismiss.run()
            // Builds a profile screen for the attendee's person id and shows it.
            8 -> ProfileFragment.createForUser((target as LiveAttendeeAvatar).person.id).show()
            9 -> {
                // This local shadows the target property, so inside this branch target means the
                // cast component.
                val target = (target as VideoAttachmentComponent)
                run {
                    val videoAttachment = (target.model as VideoAttachmentModel).videoAttachment
                    // The flag is flipped first, so the callback, when set, receives the new
                    // value; a null callback skips notification.
                    videoAttachment.isCaptionsEnabled = !videoAttachment.isCaptionsEnabled
                    (target.model as VideoAttachmentModel).onVideoCaptionsEnabled?.accept(videoAttachment.isCaptionsEnabled)
                }
            }
            10 -> {
                (target as ExternalPaymentFragment).priceBreakdownDriver!!.toggleBusy(false)
                target.paymentSelector.setCardFormReadOnly(false)
            }
            11 -> {
                (target as ExternalSignUpFragmentModel).createAccountButtonModel.markEnabled(true)
                target.createAccountButtonModel.markIdle()
            }
            // Restarts membership onboarding under the plan modification strategy.
            12 -> (target as InternalMembershipStatusFragmentModel).beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
            13 -> ((target as LegacyButtonComponent).model as LegacyButtonModel).markIdle()
            14 -> (target as ButtonGutterModel).markIdle()
            15 -> with(target as GifPickerItemComponent) {
                // The failure is recorded on the model before the error icon is made visible.
                model.failedToLoad = true
                b.errorLoadingIcon.visible(true)
            }
            else -> ContentController.selectSpaceForAboutPopup((target as OwnableSpace) as Space).go()
        }
    }
}
