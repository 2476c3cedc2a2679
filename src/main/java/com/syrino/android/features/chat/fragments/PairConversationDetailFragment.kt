/*
 * Chat detail screen for one-on-one and group conversations. It swaps the regular composer for a
 * disabled-composer bar when private chat is disabled for the conversation.
 * updateComposerVisibility keeps the two bars driven by the same flag. It runs after each
 * successful member presence fetch and whenever the private-chat toggle event fires. Composer bar
 * setup and footer setup each apply that flag once at creation. The companion object builds the
 * fragment with the conversation attached as an argument. For group conversations with blocked
 * members, it first asks the user whether to go on.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ComposerBarDisabledModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.dialogs.SmallDialog

@SingleInstanceNavigation
class PairConversationDetailFragment : BaseConversationDetailFragment() {
    /**
     * Created along with the fragment and added to the footer in onSetupFooter. Its model is the
     * one every later visibility update changes.
     */
    private val disabledComposerBar = ComposerBarDisabledComponent(ComposerBarDisabledModel())

    /**
     * Wraps the inherited consumer: the base callback runs first through safeInvoke with the same
     * value, then the composer state is read again from the conversation.
     */
    override val memberPresenceFetchNextOnSuccess: MNConsumer<Int> =
        MNConsumer { updatedValue ->
            MNCallback.safeInvoke(
                super.memberPresenceFetchNextOnSuccess,
                updatedValue
            )
            updateComposerVisibility()
        }

    internal fun updateComposerVisibility() {
        disabledComposerBar.model.apply {
            // Both bars take the same flag, one through toggleVisible and the other through
            // toggleGone, so they are driven in opposite directions.
            toggleVisible(conversation.isPrivateChatDisabled)
        }
        composer.model.apply {
            toggleGone(conversation.isPrivateChatDisabled)
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // A new handler is subscribed with this fragment passed in, and each event it delivers
        // refreshes both bars.
        TogglePrivateChatHandler().subscribeToEvent(this) {
            updateComposerVisibility()
        }
    }

    override fun onSetupComposerBar() {
        super.onSetupComposerBar()

        composer.model.apply {
            toggleGone(conversation.isPrivateChatDisabled)
        }
    }

    override fun onSetupFooter() {
        super.onSetupFooter()

        addFooterComponent(disabledComposerBar)

        disabledComposerBar.model.apply {
            toggleVisible(conversation.isPrivateChatDisabled)
            // The wording depends on the conversation type: single-user conversations get the
            // one-on-one text, and all others get the n-to-n text.
            setMessageRes(
                if (conversation.isSingleUser) R.string.disabled_message_one_on_one_text else R.string.disabled_message_n_to_n_text)
        }
    }

    companion object {
        /**
         * Hands a fragment for [conversation] to [onConfirmed], asking the user first
         * when a group conversation has blocked members.
         */
        @JvmStatic
        fun beginCreate(
            conversation: Conversation,
            onConfirmed: MNConsumer<PairConversationDetailFragment>
        ) {
            // Building the fragment is deferred into this action, so no fragment is created unless
            // one of the branches below runs it.
            val action = MNAction {
                val fragment = PairConversationDetailFragment()
                HackUtil.attachFragmentArg(fragment, "conversation", conversation)
                MNCallback.safeInvoke(onConfirmed, fragment)
            }
            // There are three cases. A single-user conversation runs the action at once. A group
            // with blocked members shows a dialog. Any other group runs the action through
            // safeInvoke. For example, a three-person group with one blocked member gets the
            // dialog, and only its Continue option builds the fragment.
            if (conversation.isSingleUser) {
                action.run()
            } else if (conversation.hasBlockedMembers) {
                // The feature flag picks the archive button label and is also passed to
                // ConversationArchiveAction.
                val isMuteArchiveEnabled =
                    AppSession.currentNetwork
                        .isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
                val archiveText =
                    if (isMuteArchiveEnabled) R.string.mute_archive_button_title else R.string.archive_button_title

                SmallDialog.SmallDialogBuilder() // Show dialog with options
                    .withTitle(R.string.chat_with_blocked_members_title)
                    .withSubtitle(R.string.chat_with_blocked_members_text)
                    .withGutters(
                        ActionWithTitle(
                            archiveText,
                            ConversationArchiveAction(
                                conversation,
                                isMuteArchiveEnabled
                            )
                        ),
                        ActionWithTitle(
                            R.string.continue_text,
                            { action.run() }
                        )
                    )
                    .show()
            } else {
                MNCallback.safeInvoke(action)
            }
        }

        @JvmStatic
        fun launchForMember(member: Person) {
            // A single member is wrapped in a one-item list so that the same path handles one or
            // many members.
            launchForMembers(arrayListOf(member))
        }

        @JvmStatic
        fun launchForMembers(members: List<Person>) {
            beginCreate(
                Conversation.beginWithMembers(members),
                MNConsumer { fragment -> fragment.show() }
            )
        }

        @JvmStatic
        fun launchForMember(member: PersonThinData) {
            // The thin person data is turned into a Person before the conversation is built.
            launchForMember(Person.create(member))
        }

        fun launchForPartialConversation(partialConversationData: ConversationData) {
            // Uses BaseConversationDetailFragment.beginCreate, which returns a fragment directly,
            // instead of this companion's callback-based beginCreate.
            BaseConversationDetailFragment.beginCreate(
                Conversation.beginWithPartialConversation(
                    partialConversationData
                )
            ).show()
        }
    }
}
