/*
 * Holds a selector, a target and an extra argument, and on run casts target and extra to the types
 * the selected case expects and performs one UI or callback step. Cases 0 and 1 deliver a value to
 * a consumer through MNCallback.safeInvoke, and case 2 drives a prompt transition. Case 3 asks for
 * confirmation before inviting a live attendee to speak, and every other caseId clears a payment
 * fragment's processing state. Unlike the other actions in this package, the constructor takes
 * caseId first.
 */
package app.dispatch11

import app.dispatch6.ScreenAction as PairedArgsAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

class FragmentActionRunnable(
    val caseId: Int,
    val target: Any,
    val extra: Any?,
) : MNAction, Serializable {
    /**
     * The type parameter of MNConsumer cannot be checked at runtime, so only the raw consumer type
     * is verified by these casts.
     */
    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        when (this.caseId) {
            0 -> {
                val consumer = target as MNConsumer<Any?>
                val error = extra as CommandError
                // The error is wrapped as an endpoint-error DeepLinkResult before it reaches the
                // consumer.
                MNCallback.safeInvoke(consumer, DeepLinkResult.endpointError(error))
            }
            1 -> {
                val consumer = target as MNConsumer<Any?>
                val conversation = extra as Conversation
                val fragment = PairConversationDetailFragment()
                // The conversation is attached as the fragment's "conversation" argument before
                // the fragment is handed to the consumer.
                HackUtil.attachFragmentArg(fragment, "conversation", conversation)
                MNCallback.safeInvoke(consumer, fragment)
            }
            2 -> (target as LargeTransitionPromptView).showCheckedTransition(
                extra as LargeIndividualPromptCard,
            )
            3 -> {
                val fragment = target as LiveSpaceParticipantsFragment
                val avatar: Avatar = extra as LiveAttendeeAvatar
                val builder = SmallDialog.SmallDialogBuilder()
                builder.withTitle(
                    MNString.fromStringRes(
                        R.string.invite_as_speaker_confirmation_title_template,
                        avatar.person.firstName,
                    ),
                )
                builder.withSubtitle(R.string.invite_as_speaker_confirmation_message)
                // Only the invite button carries an action: PairedArgsAction with selector 4, the
                // fragment and the avatar. The cancel entry has no action attached.
                builder.withGutters(
                    ActionWithTitle(R.string.cancel),
                    ActionWithTitle(R.string.invite, PairedArgsAction(4, fragment, avatar)),
                )
                builder.show()
            }
            else -> {
                val fragment = target as InternalPaymentFragment
                val component = extra as PlaceholderComponent
                // The processing state is cleared first, then the placeholder component is removed
                // from the fragment's body.
                fragment.clearProcessingState()
                fragment.removeBodyComponent(component)
            }
        }
    }
}
