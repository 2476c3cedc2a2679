/*
 * Runs once the network data has been refreshed. It re-enables navigation on the payment fragment,
 * restarts the payment model in PLAN_MODIFICATION, and then reports completion.
 */
package onboarding.external.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable
import timber.log.Timber

/**
 * Executes Plan Selection Recovery once the Network data has been refreshed,
 * then reports that the processing is complete.
 */
class NetworkRefreshConsumer(
	@JvmField val paymentFragment: MBFragment,
	@JvmField val paymentModel: ExternalPaymentFragmentModel,
	@JvmField val onProcessingComplete: MNAction
): MNConsumer<Any?>, Serializable {
	override fun acceptThrows(value: Any?) {
		// The cast checks that the value is NetworkData; the refreshed data itself is not used
		// afterwards.
		val network = value as NetworkData

		Timber.d("Refreshed Network. Executing Plan Selection Recovery...")

		// Navigation is re-enabled before the strategy starts and before completion is reported.
		paymentFragment.canNavigate = true

		paymentModel.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)

		MNCallback.safeInvoke(onProcessingComplete)
	}
}
