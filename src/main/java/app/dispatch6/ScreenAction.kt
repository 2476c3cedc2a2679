/*
 * Packs a two-argument step into a serializable MNAction: the kind code picks a branch, which
 * casts p1 and p2 to the types it expects and then calls into fragments, models or
 * NetworkPresenter. Because p1 and p2 are typed Any, each creator must pair a kind with matching
 * objects; a mismatch shows up only when runThrows executes, as a ClassCastException. Some
 * branches hand control on to another MNAction, either a continuation passed in or a wrapper built
 * here.
 */
package app.dispatch6

import app.dispatch.DispatchingAction
import app.callbacks5.ActionConsumer
import app.consumers2.MultiRunAction
import app.dispatch11.SwitchedErrorConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.presenters.utils.SubscriptionHandler
import onboarding.external.callbacks.ButtonBusyConsumer
import java.io.Serializable

/**
 * Serializable action over two captured values; [kind] selects which action runs.
 */
class ScreenAction(
    val kind: Int,
    val p1: Any,
    val p2: Any,
) : MNAction, Serializable {
    override fun runThrows() {
        // Kinds 0 to 5 are matched explicitly; any other value, including negatives, runs the
        // unblacklist branch at the end.
        when (kind) {
            0 -> run {
                val network = p1 as Network
                val fragment = p2 as MainFragment
                network.welcomeChecklist.fetchProgress(fragment)
            }
            1 -> run {
                val fragment = p1 as AboutMeSuggestionFragment
                val model = p2 as ButtonModel
                // Both the fragment's suggesting flag and the button model leave the busy state in
                // this one step.
                fragment.isSuggesting = false
                model.markIdle()
            }
            2 -> run {
                val consumer = p1 as MNConsumer<Long>
                val comment = p2 as Comment
                // Only the comment's id reaches the consumer, not the Comment itself.
                MNCallback.safeInvoke(consumer, comment.id)
            }
            3 -> run {
                @Suppress("UNCHECKED_CAST")
                val continuation = p1 as MNAction
                val fragment = p2 as TableOfContentsFragment
                // The continuation runs first and unconditionally; the seen-state update below is
                // sent only when the viewer is a member of the space.
                continuation.run()
                if (fragment.space.isMember) {
                    NetworkPresenter.updateSpaceTableOfContentsSeen(
                        fragment,
                        fragment.space.id,
                        DispatchingAction(fragment, 4),
                        ActionConsumer(3),
                    )
                }
            }
            4 -> run {
                val fragment = p1 as LiveSpaceParticipantsFragment
                val avatar = p2 as LiveAttendeeAvatar
                // The single avatar is wrapped in a one-element list to fit the invite call.
                fragment.broadcast.inviteAttendees(fragment,
                    listOf(avatar))
            }
            5 -> run {
                val handler = p1 as SubscriptionHandler
                val model = p2 as ButtonModel
                // The button model from p2 is wrapped with code 0 and passed to App.signOut
                // together with the subscription handler.
                App.signOut(handler, ButtonBusyConsumer(model, 0))
            }
            else -> run {
                val member = p1 as PersonThinData
                @Suppress("UNCHECKED_CAST")
                val continuation = p2 as MNAction
                // Here p1 is the member and p2 the continuation, the reverse of kind 3's order;
                // the continuation goes in a MultiRunAction and the member also goes to the error
                // consumer.
                NetworkPresenter.unBlacklistMember(
                    FragmentNavigator.subscriptionHandler,
                    member.id,
                    MultiRunAction(3, continuation),
                    SwitchedErrorConsumer(member, 15),
                )
            }
        }
    }
}
