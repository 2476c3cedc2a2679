package onboarding.external.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

/**
 * This function execute the actions associated with the Initial Fetch result.
 * - Success will pass the curtain model to the success callback.
 * - Failure will execute Sign Out.
 */
class InitialFetchConsumer(
		@JvmField val onSuccess: MNConsumer<ExternalRaiseCurtainFragmentModel>,
		@JvmField val curtainModel: ExternalRaiseCurtainFragmentModel,
		@JvmField val subscriptionHandler: SubscriptionHandler
): MNConsumer<Any?>, Serializable {
	override fun acceptThrows(value: Any?) {
		// Only true counts as success. A non-Boolean value throws on the cast.
		val isNetworkSubscriptionFetched = value as Boolean

		when {
			isNetworkSubscriptionFetched -> {
				Timber.d("Initial Fetch Success")
				onSuccess.accept(curtainModel)
			}

			else -> {
				Timber.e("Initial Fetch Failed. Signing Out.")
				// A failed fetch signs the user out instead of retrying, and the curtain model is
				// never passed on.
				App.signOut(subscriptionHandler)
			}
		}
	}
}
