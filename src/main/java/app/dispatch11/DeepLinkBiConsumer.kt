/*
 * Handles two-argument callbacks for three cases picked by type, casting target to the class each
 * case needs. Type 0 starts an invite-token request for a deep link. Type 1 forwards a poll vote.
 * Any other type refreshes a billing form's next button.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.polls.PollHotColdComposite
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

class DeepLinkBiConsumer(
	val target: Any,
	val type: Int
) : MNBiConsumer<Any, Any>, Serializable {
	override fun accept(arg1: Any, arg2: Any) {
		when (type) {
			0 -> {
				val context = target as DeepLinkContext
				// arg1 must be an MNAction and arg2 an MNConsumer. Each is wrapped together with
				// the deep-link context, one in DispatchingConsumer and one in MultiConsumer,
				// before the request receives it.
				NetworkPresenter.getInviteToken(
					MBApplication.mainActivity,
					context.networkId,
					context.inviteTokenParam,
					DispatchingConsumer(
						0,
						arg1 as MNAction,
						context
					),
					MultiConsumer(
						0,
						context,
						arg2 as MNConsumer<Any>
					)
				)
			}
			1 -> {
				val composite = target as PollHotColdComposite
				// Only arg2 is used in this case.
				composite.onVoteSubmitted(arg2 as ChoiceBodyData)
			}
			else -> {
				val composite = target as BillingSelectorComposite
				// Both arguments are ignored here. The button's enabled state is recomputed from
				// isAddressReady on each call.
				val enabled = composite.isAddressReady
				(composite.nextButton.model as LegacyButtonModel).markEnabled(enabled).markDirty()
			}
		}
	}
}
