/*
 * Picks one of three behaviours by the kind code fixed at construction, and casts the shared
 * handler and both arguments to the types that branch needs. A handler or argument of the wrong
 * type for the kind throws ClassCastException when accept runs. Kind 0 refreshes the main feed
 * with the first argument as its action. Kind 1 syncs the suggestion button's enabled state with
 * its question fields. Every other kind sends a wallet-creation request.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.network.consumers.MultiStepConsumer
import app.network.consumers.ResponseActionConsumer
import java.io.Serializable

class FeedWalletBiConsumer(
	private val handler: SubscriptionHandler,
	private val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
	override fun accept(first: Any?, second: Any?) {
		when (kind) {
			0 ->
				Feed.refreshMainFeed(
					handler,
					first as MNAction
				)
			// This branch reads neither argument; it only reads the fragment's current fields.
			1 -> {
				val fragment = handler as AboutMeSuggestionFragment
				// The button is enabled only while every edit field holds non-blank text
				val allFilled = fragment.questionComponents.all { it.model.inputText.isNotBlank() }
				(fragment.suggestButton.model as ButtonModel).markEnabled(allFilled)
			}
			else -> {
				val fragment = handler as InternalSelectWalletFragment
				val body = first as CreateWalletBody
				val onComplete = second as MNAction
				// Both consumers wrap the same onComplete; the step consumer is built with code 3
				// and the response consumer with code 2.
				NetworkPresenter.createWallet(
					fragment,
					body,
					MultiStepConsumer(3, fragment, onComplete),
					ResponseActionConsumer(2, onComplete)
				)
			}
		}
	}
}
