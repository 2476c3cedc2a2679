/*
 * Runs one of six deferred steps chosen by kind, casting target and argument to the types that
 * kind expects. The steps are: mark a flex space's course content fetched and then run a
 * follow-up, reply to a comment on a post detail screen, publish a space-updated event from a
 * coroutine, start an onboarding strategy, run an action and then advance a wallet confirmation,
 * or toggle a post block with the reason not_interesting.
 */
package app.actions

import app.actions5.ViewActionRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.midetec.api.SpaceUpdatedEvent
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.launch

class MultiAction(val kind: Int, val target: Any, val argument: Any) : MNAction, Serializable {

	/**
	 * Builds kind 4 with the model as target and the action as argument, so the action runs before
	 * goForward.
	 */
	constructor(action: MNAction, model: ExternalWalletConfirmationModel) : this(4, model, action)
	
	@Throws(Exception::class)
	override fun runThrows() {
		when (kind) {
			0 -> {
                val space: FlexSpaceImpl = target as FlexSpaceImpl
                // The flag is set before the follow-up runs, so the follow-up already sees it as
                // true.
                space.hasFetchedCourseContent = true
                (argument as MNAction).run()
            }
			1 -> (target as PostDetailFragment).replyToComment((argument as CommentModel).comment)
			2 -> (target as FlexSpacePusherEventListener).scope.launch(
                block = { target.eventBus.send(SpaceUpdatedEvent(argument as FlexSpace)) }
            )
			3 -> (target as InternalMembershipStatusFragmentModel).beginStrategy(argument as InternalOnboardingStrategy)
			4 -> {
				(argument as MNAction).run()
				(target as ExternalWalletConfirmationModel).goForward()
			}
			else -> DialogUtil.togglePostBlock(
				target as PostCard,
				"not_interesting",
				ViewActionRunnable(target, 11),
				argument as MNConsumer<Any?>
			)
		}
	}
	
}
