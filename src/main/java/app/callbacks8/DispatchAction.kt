/*
 * Runs one UI step, chosen by an integer type code, against a single stored target. It takes no
 * argument when run, so all input comes from that target, cast to the class the code expects; a
 * wrong target throws ClassCastException. The class is Serializable, so it can be kept and run
 * later. Codes 6 and 9, and any unknown code, have no branch of their own. They fall to the else
 * branch, which requires an EventCard.
 */
package app.callbacks8

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel

import app.dispatch9.TaggedConsumer

import java.io.Serializable

import kotlinx.coroutines.launch
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.midetec.api.FlexSpaceConversationVisibilityChangedEvent

import timber.log.Timber

class DispatchAction(
    private val target: Any,
    private val type: Int
): MNAction, Serializable {
    /**
     * Matching is by value. Here the values happen to follow declaration order.
     */
    enum class Type(val value: Int) {
        ABOUT_FLEX_SPACE_BOTTOM_SPACER(0),
        CONVERSATION_DETAIL_HIDE(1),
        ADD_GLOBAL_CREATION_HEADER(2),
        COMPOSER_BAR_REMOVE_ATTACHMENT_OPEN_GIF(3),
        LIVE_CAST_NOTIFY_MEMBER(4),
        LIVE_CAST_DECLINE_INVITE(5),
        VIDEO_ATTACHMENT_EDIT(6),
        VIDEO_DIALOG_INVOKE_BACK_PRESS(7),
        INTERNAL_EDIT_MY_ANSWERS(8),
        EVENT_INSTANCES_MESSAGE_ALL_MEMBERS(9),
    }

    override fun runThrows() {
        when (type) {
            // Restarts the membership onboarding with the QUESTIONS_AND_APPROVAL strategy.
            Type.INTERNAL_EDIT_MY_ANSWERS.value -> {
                val internalMembershipStatusFragmentModel = target as InternalMembershipStatusFragmentModel
                internalMembershipStatusFragmentModel.beginStrategy(
                    InternalOnboardingStrategy.QUESTIONS_AND_APPROVAL
                )
            }
            Type.ABOUT_FLEX_SPACE_BOTTOM_SPACER.value -> {
                val fragment = target as AboutFlexSpaceFragment
                fragment.addBottomSpacer()
            }
            Type.CONVERSATION_DETAIL_HIDE.value -> {
                val theFragment = target as FlexSpaceConversationDetailFragment
                // launch returns at once, so runThrows finishes before the event is sent. Because
                // the send runs in the fragment's lifecycleScope, it is cancelled when that
                // lifecycle ends.
                theFragment.lifecycleScope.launch(
                    block = { theFragment.eventBus.send(FlexSpaceConversationVisibilityChangedEvent(false)) }
                )
            }
            Type.ADD_GLOBAL_CREATION_HEADER.value -> {
                val fragment = target as GlobalCreationFragment
                // The fragment's own two components are passed back into its header replacement.
                fragment.replaceHeaderComponent(
                    fragment.selectedSpaceComponent, fragment.searchBarComponent
                )
            }
            Type.COMPOSER_BAR_REMOVE_ATTACHMENT_OPEN_GIF.value -> {
                val composerBar = target as ComposerBarComponent
                // The attachment is removed first. Then the model is signalled, with a
                // TaggedConsumer built from this composer bar and code 3.
                composerBar.removeAttachment()
                val model = composerBar.model as ComposerBarModel
                model.signalOnAttachGifClick(TaggedConsumer(composerBar, 3))
            }
            Type.LIVE_CAST_NOTIFY_MEMBER.value -> {
                val fragment = target as ReadyToGoFragment
                // Runs whatever dismissAction the fragment currently holds.
                fragment.dismissAction.run()
            }
            Type.LIVE_CAST_DECLINE_INVITE.value -> {
                val castFragment = target as LiveBroadcastFragment
                // The orientation is unlocked before the invite is declined. The fragment itself
                // is passed to declineInvite.
                castFragment.unlockOrientation()
                castFragment.broadcast.declineInvite(castFragment)
            }
            Type.VIDEO_DIALOG_INVOKE_BACK_PRESS.value -> {
                (target as VideoDialog).invokeSuperOnBackPressed()
            }
            else -> {
                // The target is cast to PostCard and then to EventCard, so a PostCard that is not
                // an EventCard throws here.
                val card = target as PostCard
                Timber.d("[EVENT] Send Message (ALL INSTANCES) Selected")
                EventMessageAllPopup.create(card as EventCard).show()
            }
        }
    }

}
